/*
 * Result of a PIN verification, read from a native object. The public getters for the error, the
 * attempts left and the terminal identifier delegate to package-private abstract methods. CppProxy
 * implements those methods by passing its native handle to a matching native method. The handle is
 * released at most once, on destroy or on finalization, and the package-private constructor keeps
 * subclasses inside this package.
 */
package com.rensalio.jctep.transaction.mmi;

import java.util.concurrent.atomic.AtomicBoolean;

abstract public class VerifyPinResult {
    VerifyPinResult() {}
    public com.rensalio.jctep.error.Error getError() { return error(); }
    public int getAttemptsLeft() { return attemptsLeft(); }
    public String getTerminalIdentifier() { return terminalIdentifier(); }
    abstract String terminalIdentifier();
    abstract com.rensalio.jctep.error.Error error();
    abstract int attemptsLeft();

    private static final class CppProxy extends VerifyPinResult
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle, so the accessors never pass a zero reference to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // Only the first call frees the native result; a repeated destroy or a later finalize
            // does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public com.rensalio.jctep.error.Error error()
        {
            // This check runs only when assertions are enabled in the JVM.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }
        private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

        @Override
        public int attemptsLeft()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The count comes straight from the native result; this code does no range check and
            // keeps no cache.
            return native_attemptsLeft(this.nativeRef);
        }
        private native int native_attemptsLeft(long _nativeRef);

        @Override
        public String terminalIdentifier()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }
        private native String native_terminalIdentifier(long _nativeRef);
    }
}
