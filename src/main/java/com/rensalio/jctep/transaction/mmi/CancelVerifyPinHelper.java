/*
 * Bridges the cancel-verify-PIN call to a native implementation, which the native static create
 * method returns. The private CppProxy subclass wraps a nonzero native handle and passes it with
 * each call. The handle is released at most once, by an explicit destroy or when the proxy is
 * finalized.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class CancelVerifyPinHelper {

    public abstract void cancelVerifyPin(Terminal terminal);

    public static native CancelVerifyPinHelper create();

    private static final class CppProxy extends CancelVerifyPinHelper
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet lets only the first caller see false and free the handle, so destroy
            // followed by finalize, or two threads racing, frees it once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void cancelVerifyPin(Terminal terminal)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_cancelVerifyPin(this.nativeRef, terminal);
        }
        private native void native_cancelVerifyPin(long _nativeRef, Terminal terminal);
    }

}
