/*
 * Result of a show-message request, read from a native object. The public getError and
 * getTerminalIdentifier delegate to package-private abstract methods, while the OK-key, stop-key
 * and abort flags are public abstract methods themselves. CppProxy implements each of these by
 * passing its native handle to a matching native method. The package-private constructor means
 * only types in this package can extend the class.
 */
package com.rensalio.jctep.transaction.mmi;

import java.util.concurrent.atomic.AtomicBoolean;

abstract public class ShowMessageResult {
    ShowMessageResult() {}
    public abstract boolean stopKeyPressed();
    public abstract boolean okKeyPressed();
    public abstract boolean aborted();
    public com.rensalio.jctep.error.Error getError() { return error(); }
    public String getTerminalIdentifier() { return terminalIdentifier(); }
    abstract String terminalIdentifier();
    abstract com.rensalio.jctep.error.Error error();

    private static final class CppProxy extends ShowMessageResult
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle is rejected, so every accessor below always has a nonzero reference to
         * pass.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // Only the first destroy call, from user code or from finalize, sees false and frees
            // the native result; any later call does nothing.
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
            // This guard is active only when assertions are enabled in the JVM.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }
        private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

        @Override
        public boolean okKeyPressed()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The flag is read from the native result on each call; nothing is cached on the Java
            // side.
            return native_okKeyPressed(this.nativeRef);
        }
        private native boolean native_okKeyPressed(long _nativeRef);

        @Override
        public boolean stopKeyPressed()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_stopKeyPressed(this.nativeRef);
        }
        private native boolean native_stopKeyPressed(long _nativeRef);

        @Override
        public boolean aborted()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_aborted(this.nativeRef);
        }
        private native boolean native_aborted(long _nativeRef);

        @Override
        public String terminalIdentifier()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Like the other accessors, this fetches the value fresh from native code on every
            // call.
            return native_terminalIdentifier(this.nativeRef);
        }
        private native String native_terminalIdentifier(long _nativeRef);
    }
}
