/*
 * Holds the outcome of a start-session transaction: an error, whether an eID card was present and
 * the terminal identifier. Each value is fetched from a native object when asked for. The public
 * getters wrap package-private abstract methods, which CppProxy overrides by handing its nativeRef
 * to a native method.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract class that defines the result of interacting with an eID card
 * with transaction that starts a session.
 */
public abstract class EIDStartSessionResult {
    /**
     * The constructor is package-private, so only classes in this package can extend this one.
     */
    EIDStartSessionResult() {}

    public Error getError() {
        return error();
    }

    /**
     * Unlike the error and the terminal identifier, this value is public and abstract, with no
     * get-prefixed wrapper.
     */
    public abstract boolean eidCardPresent();

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract String terminalIdentifier();

    abstract Error error();

    private static final class CppProxy extends EIDStartSessionResult {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException before any native call can use it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // Only the first caller sees false and frees the native object. Later calls, including
            // the one from finalize(), do nothing.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public Error error() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }

        private native Error native_error(long _nativeRef);

        @Override
        public boolean eidCardPresent() {
            // Like every accessor here, this guard is checked only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_eidCardPresent(this.nativeRef);
        }

        private native boolean native_eidCardPresent(long _nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);
    }
}
