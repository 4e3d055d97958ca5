/*
 * Reports how ending a session went, as an error and the identifier of the terminal involved.
 * Public getters delegate to package-private abstract methods, which the private proxy answers
 * through native calls on its handle. The proxy frees that handle once, through destroy or
 * finalization.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EIDEndSessionResult {

    abstract Error error();

    abstract String terminalIdentifier();

    /**
     * @return an {@link Error}
     */
    public Error getError() {
        // Goes through error(), which only classes in this package can implement.
        return error();
    }

    /**
     * @return the {@link com.rensalio.jctep.Terminal} identifier that produced this {@link EIDEndSessionResult}
     */
    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * Package-private, so subclasses must live in this package.
     */
    EIDEndSessionResult() {
    }

    private static final class CppProxy extends EIDEndSessionResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Each proxy needs a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // getAndSet lets only the first call free the native object.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public Error error() {
            // Only checked when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }

        private native Error native_error(long _nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);
    }

}
