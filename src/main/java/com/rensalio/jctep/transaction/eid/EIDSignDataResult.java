/*
 * Gives the outcome of a sign-data transaction: an error, the signature bytes and the terminal
 * identifier, each read from a native object when asked for. getError and getTerminalIdentifier
 * are public wrappers over package-private abstract methods that CppProxy overrides. Every
 * CppProxy accessor passes its nativeRef to a matching native method, and destroy() releases that
 * handle at most once.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract class that defines the result of interacting with an eID card
 * with transaction to create a digital signature over a set of data.
 */
public abstract class EIDSignDataResult {
    /**
     * The constructor is package-private, so subclasses can only be declared inside this package.
     */
    EIDSignDataResult() {}

    public Error getError() {
        return error();
    }

    public abstract byte[] getDigitalSignature();

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract String terminalIdentifier();

    abstract Error error();

    private static final class CppProxy extends EIDSignDataResult {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so every proxy carries a nonzero reference into
            // native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Only the first of several or concurrent destroy() calls sees false and frees the
            // native object. This includes the call made from finalize().
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public Error error() {
            // The guard is checked only when the JVM runs with assertions enabled, and the other
            // accessors below work the same way.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }

        private native Error native_error(long _nativeRef);

        @Override
        public byte[] getDigitalSignature() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getDigitalSignature(this.nativeRef);
        }

        private native byte[] native_getDigitalSignature(long _nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);
    }
}
