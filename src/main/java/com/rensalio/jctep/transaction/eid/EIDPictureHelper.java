/*
 * Starts reading the card picture through native code. The native create supplies a helper, and
 * the private proxy forwards getPicture with its native handle, the terminal and the listener. The
 * handle is freed at most once, through destroy or finalization.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class EIDPictureHelper {

    public abstract void getPicture(Terminal terminal, EIDPictureListener listener);

    /**
     * Create a new service helper object for starting EID picture reading.
     */
    public static native EIDPictureHelper create();

    private static final class CppProxy extends EIDPictureHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Each proxy must wrap a non-zero native handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet makes only the first call free the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void getPicture(Terminal terminal, EIDPictureListener listener) {
            // Enforced only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_getPicture(this.nativeRef, terminal, listener);
        }

        private native void native_getPicture(long _nativeRef, Terminal terminal, EIDPictureListener listener);
    }
}
