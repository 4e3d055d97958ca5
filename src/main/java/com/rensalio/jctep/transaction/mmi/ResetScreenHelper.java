/*
 * Bridges the reset-screen call to a native implementation, which the native static create method
 * returns. CppProxy holds a nonzero native handle, forwards each call with it, and releases it at
 * most once, through an explicit destroy or through finalization.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ResetScreenHelper {

    public abstract void resetScreen(Terminal terminal);

    public static native ResetScreenHelper create();

    private static final class CppProxy extends ResetScreenHelper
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
            // Only the first call, explicit or from finalize, sees false and frees the native
            // object; later calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void resetScreen(Terminal terminal)
        {
            // This check runs only when the JVM has assertions enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_resetScreen(this.nativeRef, terminal);
        }
        private native void native_resetScreen(long _nativeRef, Terminal terminal);
    }

}
