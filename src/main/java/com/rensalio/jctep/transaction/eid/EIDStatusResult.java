/*
 * Reports the outcome of a status transaction: an error, whether a card is inserted, whether it is
 * an eID card, a language string and the terminal identifier. Every value is read from a native
 * object on demand rather than stored in Java. getError and getTerminalIdentifier are public
 * wrappers over package-private abstract methods, which CppProxy overrides, like the other
 * accessors, by passing its nativeRef to a native method.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract class that defines the result of interacting with an eID card
 * with transaction to get status information.
 */
public abstract class EIDStatusResult {
    /**
     * The constructor is package-private, so this class can only be extended from inside this
     * package.
     */
    EIDStatusResult() {}

    public Error getError() {
        return error();
    }

    /**
     * cardInserted, isEIDCard and language are each answered by their own native call, so the
     * three values are read separately.
     */
    public abstract boolean cardInserted();

    public abstract boolean isEIDCard();

    public abstract String language();

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract String terminalIdentifier();

    abstract Error error();

    private static final class CppProxy extends EIDStatusResult {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is rejected, so every proxy that is built refers to a nonzero native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // The atomic getAndSet lets only the first destroy() free the native object. A
            // repeated call, or the one from finalize(), does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public Error error() {
            // Each accessor's guard is active only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }

        private native Error native_error(long _nativeRef);

        @Override
        public boolean cardInserted() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardInserted(this.nativeRef);
        }

        private native boolean native_cardInserted(long _nativeRef);

        @Override
        public boolean isEIDCard() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isEIDCard(this.nativeRef);
        }

        private native boolean native_isEIDCard(long _nativeRef);

        @Override
        public String language() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The string comes from native_language on every call; none is cached on the Java
            // side.
            return native_language(this.nativeRef);
        }

        private native String native_language(long _nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);
    }
}
