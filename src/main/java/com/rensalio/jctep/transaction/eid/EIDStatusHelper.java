/*
 * Sends a status request for a terminal to native code, which answers through an
 * EIDStatusListener. create() gets the helper from the native side. CppProxy keeps the native
 * handle, passes it on each getStatus call and releases it once.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
abstract class EIDStatusHelper {
    public abstract void getStatus(Terminal terminal, EIDStatusListener listener);

    public static native EIDStatusHelper create();

    private static final class CppProxy extends EIDStatusHelper {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle fails at once with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // Because getAndSet returns the earlier flag, nativeDestroy runs only for the first
            // destroy() call; finalize() calls destroy() as a fallback.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void getStatus(Terminal terminal, EIDStatusListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_getStatus(this.nativeRef, terminal, listener);
        }

        private native void native_getStatus(long _nativeRef, Terminal terminal, EIDStatusListener listener);
    }
}
