/*
 * Carries the outcome of a picture read: an error, the terminal identifier and the picture bytes.
 * Public getters delegate to package-private abstract methods. The private proxy answers every one
 * with a native call on its handle at call time, caching nothing. The proxy frees that handle
 * once, through destroy or finalization.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EIDPictureResult {

    abstract Error error();

    abstract String terminalIdentifier();

    public abstract byte[] getPicture();

    /**
     * @return an {@link Error}
     */
    public Error getError() {
        // Delegates to error(), which only classes in this package can implement.
        return error();
    }

    /**
     * @return the {@link com.rensalio.jctep.Terminal} identifier that produced this {@link EIDPictureResult}
     */
    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * Package-private, so only classes in this package can extend it.
     */
    EIDPictureResult() {
    }

    private static final class CppProxy extends EIDPictureResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Only the first of repeated or concurrent calls frees the native object.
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
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }

        private native Error native_error(long _nativeRef);

        @Override
        public byte[] getPicture() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The array comes straight from native code on each call.
            return native_getPicture(this.nativeRef);
        }

        private native byte[] native_getPicture(long _nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);
    }

}
