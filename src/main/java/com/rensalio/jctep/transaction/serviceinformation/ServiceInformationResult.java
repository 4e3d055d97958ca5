/*
 * Result of a service-information request, giving its error and terminal identifier. The public
 * getters delegate to package-private abstract methods, which CppProxy implements by reading from
 * the native object behind its handle.
 */
package com.rensalio.jctep.transaction.serviceinformation;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @noinspection ALL
 */
public abstract class ServiceInformationResult {
    /**
     * Package-private, which limits subclasses to this package, such as CppProxy.
     */
    ServiceInformationResult() {
    }

    public Error getError() {
        return error();
    }

    abstract Error error();

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract String terminalIdentifier();

    //region hybrid

    private static final class CppProxy extends ServiceInformationResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet returns the old flag, so only the first of destroy or finalize reaches
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public Error error() {
            // This check runs only when assertions are enabled, and without them the handle is
            // passed on with no check.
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

    //endregion
}
