/*
 * Ends an identity card session through native code. The native create supplies a helper, and the
 * private proxy forwards endSession with its native handle, the terminal and the listener. The
 * handle is freed at most once, through destroy or finalization.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class EIDEndSessionHelper {

    public abstract void endSession(Terminal terminal, EIDEndSessionListener listener);

    public static native EIDEndSessionHelper create();

    private static final class CppProxy extends EIDEndSessionHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so each proxy holds a non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Only the first caller sees false and frees the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void endSession(Terminal terminal, EIDEndSessionListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_endSession(this.nativeRef, terminal, listener);
        }

        private native void native_endSession(long _nativeRef, Terminal terminal, EIDEndSessionListener listener);
    }
}
