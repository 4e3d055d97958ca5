/*
 * Result of a print-ticket request, giving its error and terminal identifier. The public getters
 * call package-private abstract methods, which CppProxy implements with calls into native code
 * using its handle.
 */
package com.rensalio.jctep.transaction.ticket;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @noinspection ALL
 */
public abstract class PrintTicketResult {
    /**
     * Package-private, so only classes in this package, such as CppProxy, can extend it.
     */
    PrintTicketResult() {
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

    private static final class CppProxy extends PrintTicketResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero native handle is rejected with a RuntimeException, so a constructed proxy
            // always holds a nonzero one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Whichever of destroy or finalize comes first sets the flag and calls nativeDestroy,
            // and any later call does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public Error error() {
            // When assertions are enabled, this stops reads made after destroy.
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
