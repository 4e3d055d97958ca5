/*
 * Forwards a show-message request to a native implementation, which the native static create
 * method returns. CppProxy holds a nonzero native handle, passes it with each call, and frees it
 * at most once, through destroy or finalization. Before the native call, the FreeText object is
 * flattened into four separate strings.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ShowMessageHelper {

    public abstract void showMessage(Terminal terminal, int screenIdentifier, String language, int displayTimeout, FreeText freeText, ShowMessageListener listener);

    public static native ShowMessageHelper create();

    private static final class CppProxy extends ShowMessageHelper
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused here, so the proxy methods can pass nativeRef on without
            // checking it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet lets exactly one caller free the handle, even when destroy and finalize
            // both run.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void showMessage(Terminal terminal, int screenIdentifier, String language, int displayTimeout, FreeText freeText, ShowMessageListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // A null FreeText becomes four null strings instead of throwing, which the
            // four-argument ShowMessage constructor depends on. A non-null FreeText passes its
            // lines as stored, including any null lines.
            native_showMessage(nativeRef, terminal, screenIdentifier, language, displayTimeout, freeText == null ? null : freeText.text_1, freeText == null ? null : freeText.text_2, freeText == null ? null : freeText.text_3, freeText == null ? null : freeText.text_4, listener);
        }
        private native void native_showMessage(long _nativeRef, Terminal terminal, int screenIdentifier, String language, int displayTimeout, String text_1, String text_2, String text_3, String text_4, ShowMessageListener listener);
    }

}
