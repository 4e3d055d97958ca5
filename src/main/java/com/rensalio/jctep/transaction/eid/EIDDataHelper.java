/*
 * Starts identity data reading in native code. The native create supplies a helper, and the
 * private proxy passes getData on with its native handle, the terminal and the listener. The
 * handle is released at most once, through destroy or finalization.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class EIDDataHelper {

    public abstract void getData(Terminal terminal, EIDDataListener listener);

    /**
     * Create a new service helper object for starting EID reading.
     */
    public static native EIDDataHelper create();

    private static final class CppProxy extends EIDDataHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle so every proxy wraps a non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Only the first caller gets false back and frees the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Frees the handle if destroy was never called; otherwise the flag makes this release
            // do nothing.
            destroy();
            super.finalize();
        }

        @Override
        public void getData(Terminal terminal, EIDDataListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_getData(this.nativeRef, terminal, listener);
        }

        private native void native_getData(long _nativeRef, Terminal terminal, EIDDataListener listener);
    }
}
