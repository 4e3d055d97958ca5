/*
 * Sends ticket text to a terminal for printing through a native object obtained from create, with
 * the listener handed on to native code along with the request.
 */
package com.rensalio.jctep.transaction.ticket;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class PrintTicketTransactionHelper {
    public abstract void printTicket(Terminal terminal, String text, PrintTicketListener listener);

    //region hybrid

    public static native PrintTicketTransactionHelper create();

    /**
     * Wraps a native handle. destroy releases it at most once, and finalize calls destroy when the
     * proxy is collected.
     */
    private static final class CppProxy extends PrintTicketTransactionHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void printTicket(Terminal terminal, String text, PrintTicketListener listener) {
            // When assertions are enabled, calls made after destroy stop here, and otherwise the
            // terminal, text and listener go straight to native code.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_printTicket(this.nativeRef, terminal, text, listener);
        }

        private native void native_printTicket(long _nativeRef, Terminal terminal, String text, PrintTicketListener listener);
    }

    //endregion
}
