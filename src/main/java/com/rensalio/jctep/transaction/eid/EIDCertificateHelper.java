/*
 * Starts certificate reading through native code. The native create supplies a helper, and the
 * private proxy forwards getCertificate with its native handle plus the terminal, certificate type
 * and listener. The proxy owns that handle and releases it at most once, either through destroy or
 * at finalization.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class EIDCertificateHelper {

    public abstract void getCertificate(Terminal terminal, EIDCertificateType certType, EIDCertificateListener listener);

    /**
     * Create a new helper object for starting EID certificate reading.
     */
    public static native EIDCertificateHelper create();

    private static final class CppProxy extends EIDCertificateHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so each proxy holds a non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet lets only the first of repeated or concurrent calls free the handle.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void getCertificate(Terminal terminal, EIDCertificateType certType, EIDCertificateListener listener) {
            // Enforced only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_getCertificate(this.nativeRef, terminal, certType, listener);
        }

        private native void native_getCertificate(long _nativeRef, Terminal terminal, EIDCertificateType certType, EIDCertificateListener listener);
    }
}
