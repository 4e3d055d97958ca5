/*
 * Carries the outcome of a certificate read: an error, the terminal identifier and the certificate
 * bytes. The public getters delegate to package-private abstract methods. The private proxy
 * answers each of them by calling native code with its handle, so nothing is cached on the Java
 * side. The proxy frees that handle once, through destroy or finalization.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EIDCertificateResult {

    abstract Error error();

    abstract String terminalIdentifier();

    public abstract byte[] getCertificate();

    /**
     * @return an {@link Error}
     */
    public Error getError() {
        // error() is package-private, so only classes in this package can supply it.
        return error();
    }

    /**
     * @return the {@link com.rensalio.jctep.Terminal} identifier that produced this {@link EIDCertificateResult}
     */
    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * Package-private, so subclasses can only live in this package.
     */
    EIDCertificateResult() {
    }

    private static final class CppProxy extends EIDCertificateResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Each proxy must wrap a non-zero native handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Only the first call sees false and frees the native object; later calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public Error error() {
            // Checked only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }

        private native Error native_error(long _nativeRef);

        @Override
        public byte[] getCertificate() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getCertificate(this.nativeRef);
        }

        private native byte[] native_getCertificate(long _nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);
    }

}
