/*
 * Forwards a start-session request for a terminal to native code, which reports the outcome to an
 * EIDStartSessionListener. create() gets the helper from the native side. CppProxy holds the
 * native handle, passes it with each startSession call and frees it once through destroy() or
 * finalization.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
abstract class EIDStartSessionHelper {
    public abstract void startSession(Terminal terminal, EIDStartSessionListener listener);

    public static native EIDStartSessionHelper create();

    private static final class CppProxy extends EIDStartSessionHelper {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // The atomic swap lets only the first call reach nativeDestroy, so a finalize() that
            // follows an explicit destroy() does not free the handle a second time.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        public void startSession(Terminal terminal, EIDStartSessionListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_startSession(this.nativeRef, terminal, listener);
        }

        private native void native_startSession(long _nativeRef, Terminal terminal, EIDStartSessionListener listener);
    }
}
