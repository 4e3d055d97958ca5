/*
 * Sends a service-information request to a terminal through a native object. create returns the
 * instance, and CppProxy forwards each call together with its native handle.
 */
package com.rensalio.jctep.transaction.serviceinformation;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ServiceInformationHelper {
    public abstract void requestInformation(Terminal terminal, ServiceInformationActionRequest actionRequest, ServiceInformationListener listener);

    //region hybrid

    public static native ServiceInformationHelper create();

    /**
     * Holds the native handle. destroy and finalize both release it, and the AtomicBoolean makes
     * that release run at most once.
     */
    private static final class CppProxy extends ServiceInformationHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused when the proxy is built, so every proxy that exists holds a
            // nonzero one.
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
        public void requestInformation(Terminal terminal, ServiceInformationActionRequest actionRequest, ServiceInformationListener listener) {
            // When assertions are enabled, a call made after destroy fails here before any native
            // call is made.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_requestInformation(this.nativeRef, terminal, actionRequest, listener);
        }

        private native void native_requestInformation(long _nativeRef, Terminal terminal, ServiceInformationActionRequest actionRequest, ServiceInformationListener listener);
    }

    //endregion
}
