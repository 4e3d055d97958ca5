/*
 * Routes liveness checks to native code. create yields a helper and isAlive hands it a terminal
 * and listener. The answer arrives through the listener's isAliveResult, not a return value.
 */
package com.rensalio.jctep;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class TerminalHelper {

    /**
     * Terminal.isAlive calls this on every check.
     */
    public static native TerminalHelper create();

    public abstract void isAlive(Terminal terminal, TerminalListener listener);

    private static final class CppProxy extends TerminalHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy() {
            // getAndSet lets only the first call, explicit or from finalize, release the native
            // object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void isAlive(Terminal terminal, TerminalListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_isAlive(this.nativeRef, terminal, listener);
        }
        private native void native_isAlive(long _nativeRef, Terminal terminal, TerminalListener listener);
    }
}
