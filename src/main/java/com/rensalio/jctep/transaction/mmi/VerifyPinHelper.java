/*
 * Bridges single-try and multi-try PIN verification to native code. The native create method
 * returns the implementation, a CppProxy that holds a nonzero native handle and frees it at most
 * once, through destroy or finalization. The proxy turns each call into a native call with flat
 * arguments. It unpacks EncryptedData through its getters, so null strings arrive as empty strings
 * and a null algorithm arrives as None. It splits each FreeText into four strings, or into four
 * nulls when the FreeText is absent.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.encryption.EncryptionAlgorithm;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class VerifyPinHelper {

    /**
     * Convenience overload without free text. It passes null, which the proxy turns into four null
     * text arguments.
     */
    public void verifyPin(Terminal terminal, EncryptedData encryptedPin, int screenIdentifier, String language, int displayTimeout, VerifyPinListener listener) {
        verifyPin(terminal, encryptedPin, screenIdentifier, language, displayTimeout, null, listener);
    }

    public abstract void verifyPin(Terminal terminal, EncryptedData encryptedPin, int screenIdentifier, String language, int displayTimeout, FreeText freeText, VerifyPinListener listener);

    /**
     * Each follow-up screen is described by a flag, a timeout, an identifier and a FreeText. The
     * screen values are forwarded even when their flag is false.
     */
    public abstract void verifyPinFlow(Terminal terminal, EncryptedData encryptedPin, String language, int displayTimeout, int maximumTries, boolean keepSession, FreeText freeText, boolean successNextMessage, int successNextMessageDisplayTimeout, int successNextMessageIdentifier, FreeText successNextMessageFreeText, boolean failNextMessage, int failNextMessageDisplayTimeout, int failNextMessageIdentifier, FreeText failNextMessageFreeText, VerifyPinListener listener);

    /**
     * Native factory; the instance it returns is what the VerifyPin and VerifyPinFlow objects each
     * hold.
     */
    public static native VerifyPinHelper create();

    private static final class CppProxy extends VerifyPinHelper
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused at construction, so every proxy method can pass nativeRef
            // without checking it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet lets exactly one caller free the handle, whether the calls come from user
            // code, from finalize, or from threads running at the same time.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void verifyPin(Terminal terminal, EncryptedData encryptedPin, int screenIdentifier, String language, int displayTimeout, FreeText freeText, VerifyPinListener listener)
        {
            // Active only when the JVM runs with assertions enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // encryptedPin is dereferenced here without a check, so a null EncryptedData throws
            // NullPointerException before any native call. Its getters supply an empty string for
            // each null string and None for a null algorithm.
            native_verifyPin(nativeRef, terminal, encryptedPin.getEncryptedPin(), encryptedPin.getKeyIndex(), encryptedPin.getKeySerialNumber(), encryptedPin.getEncryptionData(), encryptedPin.getAlgorithm(), screenIdentifier, language, displayTimeout, freeText == null ? null : freeText.text_1, freeText == null ? null : freeText.text_2, freeText == null ? null : freeText.text_3, freeText == null ? null : freeText.text_4, listener);
        }
        private native void native_verifyPin(long nativeRef, Terminal terminal, String encryptedPin, int keyIndex, String keySerialNumber, String encryptionData, EncryptionAlgorithm algorithm, int screenIdentifier, String language, int displayTimeout, String text_1, String text_2, String text_3, String text_4, VerifyPinListener listener);

        @Override
        public void verifyPinFlow(Terminal terminal, EncryptedData encryptedPin, String language, int displayTimeout, int maximumTries, boolean keepSession, FreeText freeText, boolean successNextMessage, int successNextMessageDisplayTimeout, int successNextMessageIdentifier, FreeText successNextMessageFreeText, boolean failNextMessage, int failNextMessageDisplayTimeout, int failNextMessageIdentifier, FreeText failNextMessageFreeText, VerifyPinListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The three FreeText arguments each expand to four strings, which makes twelve text
            // arguments in total. For example, a null failNextMessageFreeText sends four nulls in
            // its slots, while a set success text still sends its own four lines.
            native_verifyPinFlow(nativeRef, terminal, encryptedPin.getEncryptedPin(), encryptedPin.getKeyIndex(), encryptedPin.getKeySerialNumber(), encryptedPin.getEncryptionData(), encryptedPin.getAlgorithm(), language, displayTimeout, maximumTries, keepSession, freeText == null ? null : freeText.text_1, freeText == null ? null : freeText.text_2, freeText == null ? null : freeText.text_3, freeText == null ? null : freeText.text_4, successNextMessage, successNextMessageDisplayTimeout, successNextMessageIdentifier, successNextMessageFreeText == null ? null : successNextMessageFreeText.text_1, successNextMessageFreeText == null ? null : successNextMessageFreeText.text_2, successNextMessageFreeText == null ? null : successNextMessageFreeText.text_3, successNextMessageFreeText == null ? null : successNextMessageFreeText.text_4, failNextMessage, failNextMessageDisplayTimeout, failNextMessageIdentifier, failNextMessageFreeText == null ? null : failNextMessageFreeText.text_1, failNextMessageFreeText == null ? null : failNextMessageFreeText.text_2, failNextMessageFreeText == null ? null : failNextMessageFreeText.text_3, failNextMessageFreeText == null ? null : failNextMessageFreeText.text_4, listener);
        }
        /**
         * Entry point into native code. Any change to its parameter list or their order must be
         * mirrored in the native implementation.
         */
        private native void native_verifyPinFlow(long nativeRef, Terminal terminal, String encryptedPin, int keyIndex, String keySerialNumber, String encryptionData, EncryptionAlgorithm algorithm, String language, int displayTimeout, int maximumTries, boolean keepSession, String text_1, String text_2, String text_3, String text_4, boolean successNextMessage, int successNextMessageDisplayTimeout, int successNextMessageIdentifier, String successNextMessageFreeText_1, String successNextMessageFreeText_2, String successNextMessageFreeText_3, String successNextMessageFreeText_4, boolean failNextMessage, int failNextMessageDisplayTimeout, int failNextMessageIdentifier, String failNextMessageFreeText_1, String failNextMessageFreeText_2, String failNextMessageFreeText_3, String failNextMessageFreeText_4, VerifyPinListener listener);
    }

}
