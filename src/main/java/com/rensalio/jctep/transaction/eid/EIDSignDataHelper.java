/*
 * Passes a sign-data request to native code. create() gets a helper from the native side, and
 * signData hands it the terminal, the data, two description lines and the listener; the result
 * comes back through EIDSignDataListener. CppProxy wraps a native handle, sends that handle with
 * each call and frees it once.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
abstract class EIDSignDataHelper {
    public abstract void signData(Terminal terminal, byte[] dataToSign, String description1, String description2, EIDSignDataListener listener);

    public static native EIDSignDataHelper create();

    private static final class CppProxy extends EIDSignDataHelper {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so every proxy that is built holds
            // a nonzero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet returns the previous flag, so only the first destroy() reaches
            // nativeDestroy, even if finalize() calls it again later.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void signData(Terminal terminal, byte[] dataToSign, String description1, String description2, EIDSignDataListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_signData(this.nativeRef, terminal, dataToSign, description1, description2, listener);
        }

        private native void native_signData(long _nativeRef, Terminal terminal, byte[] dataToSign, String description1, String description2, EIDSignDataListener listener);
    }
}
