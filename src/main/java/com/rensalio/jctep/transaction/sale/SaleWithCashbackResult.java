/*
 * Exposes the outcome of a sale-with-cashback transaction as read-only values held by a native
 * object. Each public getter forwards to a package-private abstract method, which the private
 * CppProxy subclass implements by passing its stored native handle to a matching JNI method. The
 * proxy owns that handle: destroy() releases it at most once, and finalize() calls destroy() as a
 * fallback, so accessors must not be used after destroy(). getTimestamp also turns the raw
 * timestamp string into a Date through TimestampHelper.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SaleWithCashbackResult {

    /**
     * Implementation backed by native memory. Each override first asserts that the object is still
     * alive, then calls a native method with nativeRef, so every value is read from the native
     * side on each call rather than cached in Java.
     */
    private static final class CppProxy extends SaleWithCashbackResult
    {
        /**
         * Handle to the native result object. It is passed to every native accessor and to
         * nativeDestroy, and it stays unchanged after destruction.
         */
        private final long nativeRef;
        /**
         * Guards the handle's release. It is flipped once from false to true, and the accessor
         * asserts read it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle is rejected up front with a RuntimeException, so no proxy ever holds a
         * zero nativeRef.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * getAndSet returns the previous value and sets it in one atomic step, so only the first
         * caller frees native memory. For example, the first call sees false and runs
         * nativeDestroy, and a second call, from this or another thread, sees true and does
         * nothing.
         */
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * The garbage collector runs this if destroy() was never called, so the native object is
         * still released. If destroy() already ran, the flag makes this call a no-op.
         */
        @Override
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public com.rensalio.jctep.error.Error error()
        {
            // This check runs only when the JVM has assertions enabled (-ea), and fails with an
            // AssertionError carrying the message. With assertions off, the native call goes ahead
            // whatever the flag says.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }
        private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

        @Override
        public String authorizationCode()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_authorizationCode(this.nativeRef);
        }
        private native String native_authorizationCode(long _nativeRef);

        @Override
        public double authorizedAmount()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_authorizedAmount(this.nativeRef);
        }
        private native double native_authorizedAmount(long _nativeRef);

        @Override
        public String acquirerDiscretionaryData()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_acquirerDiscretionaryData(this.nativeRef);
        }
        private native String native_acquirerDiscretionaryData(long _nativeRef);

        @Override
        public String acquirerId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_acquirerId(this.nativeRef);
        }
        private native String native_acquirerId(long _nativeRef);

        @Override
        public String language()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_language(this.nativeRef);
        }
        private native String native_language(long _nativeRef);

        @Override
        public String clippedPAN()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_clippedPAN(this.nativeRef);
        }
        private native String native_clippedPAN(long _nativeRef);

        @Override
        public String cardBrandName()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardBrandName(this.nativeRef);
        }
        private native String native_cardBrandName(long _nativeRef);

        @Override
        public String cardBrandIdentifier()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardBrandIdentifier(this.nativeRef);
        }
        private native String native_cardBrandIdentifier(long _nativeRef);

        @Override
        public String clientTicket()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_clientTicket(this.nativeRef);
        }
        private native String native_clientTicket(long _nativeRef);

        @Override
        public String merchantTicket()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_merchantTicket(this.nativeRef);
        }
        private native String native_merchantTicket(long _nativeRef);

        @Override
        public String merchantText()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_merchantText(this.nativeRef);
        }
        private native String native_merchantText(long _nativeRef);

        @Override
        public boolean signatureRequired()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_signatureRequired(this.nativeRef);
        }
        private native boolean native_signatureRequired(long _nativeRef);

        /**
         * The native side returns a boxed Double rather than a primitive, so the value can be null
         * and callers should check before unboxing.
         */
        @Override
        public Double additionalAmount()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_additionalAmount(this.nativeRef);
        }
        private native Double native_additionalAmount(long _nativeRef);

        @Override
        public boolean partialApproval()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_partialApproval(this.nativeRef);
        }
        private native boolean native_partialApproval(long _nativeRef);

        @Override
        public SaleSystemActionIdentifier saleSystemActionIdentifier()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_saleSystemActionIdentifier(this.nativeRef);
        }
        private native SaleSystemActionIdentifier native_saleSystemActionIdentifier(long _nativeRef);

        /**
         * The timestamp arrives as a raw string. Conversion to Date happens only in the public
         * getTimestamp.
         */
        @Override
        public String timestamp()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_timestamp(this.nativeRef);
        }
        private native String native_timestamp(long _nativeRef);

        @Override
        public boolean isContactless()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isContactless(this.nativeRef);
        }
        private native boolean native_isContactless(long _nativeRef);

        @Override
        public boolean isMagneticStripe()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isMagneticStripe(this.nativeRef);
        }
        private native boolean native_isMagneticStripe(long _nativeRef);

        @Override
        public boolean isIccEmv()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isIccEmv(this.nativeRef);
        }
        private native boolean native_isIccEmv(long _nativeRef);

        @Override
        public boolean isIccNonEmv()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isIccNonEmv(this.nativeRef);
        }
        private native boolean native_isIccNonEmv(long _nativeRef);

        @Override
        public boolean isBarCode()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isBarCode(this.nativeRef);
        }
        private native boolean native_isBarCode(long _nativeRef);

        @Override
        public boolean isManualEntry()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isManualEntry(this.nativeRef);
        }
        private native boolean native_isManualEntry(long _nativeRef);

        @Override
        public boolean isSynchronousChip()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isSynchronousChip(this.nativeRef);
        }
        private native boolean native_isSynchronousChip(long _nativeRef);

        @Override
        public boolean isAsynchronousChip()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isAsynchronousChip(this.nativeRef);
        }
        private native boolean native_isAsynchronousChip(long _nativeRef);

        @Override
        public String terminalIdentifier()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }
        private native String native_terminalIdentifier(long _nativeRef);

        @Override
        public boolean processedInBackupMode()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_processedInBackupMode(this.nativeRef);
        }
        private native boolean native_processedInBackupMode(long _nativeRef);

        /**
         * The native byte array is returned to the caller as it is, with no copying done in this
         * method.
         */
        @Override
        public byte[] proprietaryData()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_proprietaryData(this.nativeRef);
        }
        private native byte[] native_proprietaryData(long _nativeRef);
    }
    /**
     * Package-private, so only classes in this package, such as the nested CppProxy, can subclass
     * or construct results.
     */
    SaleWithCashbackResult() {
    }

    /**
     * Public getters follow a getX/isX naming and forward to abstract methods of the bare name.
     * Those abstract methods are package-private, so outside code sees only the getters.
     */
    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    abstract com.rensalio.jctep.error.Error error();

    public String getAuthorizationCode() {
        return authorizationCode();
    }

    abstract String authorizationCode();

    public double getAuthorizedAmount() {
        return authorizedAmount();
    }

    abstract double authorizedAmount();

    public String getAcquirerDiscretionaryData() {
        return acquirerDiscretionaryData();
    }

    abstract String acquirerDiscretionaryData();

    public String getAcquirerId() {
        return acquirerId();
    }

    abstract String acquirerId();

    public String getLanguage() {
        return language();
    }

    abstract String language();

    public String getClippedPAN() {
        return clippedPAN();
    }

    abstract String clippedPAN();

    public String getCardBrandName() {
        return cardBrandName();
    }

    abstract String cardBrandName();

    public String getCardBrandIdentifier() {
        return cardBrandIdentifier();
    }

    abstract String cardBrandIdentifier();

    public String getClientTicket() {
        return clientTicket();
    }

    abstract String clientTicket();

    public String getMerchantTicket() {
        return merchantTicket();
    }

    abstract String merchantTicket();

    public String getMerchantText() {
        return merchantText();
    }

    abstract String merchantText();

    public boolean isSignatureRequired() {
        return signatureRequired();
    }

    abstract boolean signatureRequired();

    /**
     * Keeps the nullable boxed type of additionalAmount. Assigning it to a double without a null
     * check would throw NullPointerException on null.
     */
    public Double getAdditionalAmount() {
        return additionalAmount();
    }

    abstract Double additionalAmount();

    public boolean isPartialApproval() {
        return partialApproval();
    }

    abstract boolean partialApproval();

    /**
     * Parsing the string, and the handling of empty or malformed input, are left entirely to
     * TimestampHelper.parseTimestamp.
     */
    public Date getTimestamp() {
        return TimestampHelper.parseTimestamp(timestamp());
    }

    abstract String timestamp();

    public SaleSystemActionIdentifier getSaleSystemActionIdentifier() {
        return saleSystemActionIdentifier();
    }

    abstract SaleSystemActionIdentifier saleSystemActionIdentifier();

    /**
     * The entry-mode flags are public abstract methods themselves, with no getter wrapper. Callers
     * call the native-backed implementations directly.
     */
    public abstract boolean isContactless();

    public abstract boolean isMagneticStripe();

    public abstract boolean isIccEmv();

    public abstract boolean isIccNonEmv();

    public abstract boolean isBarCode();

    public abstract boolean isManualEntry();

    public abstract boolean isSynchronousChip();

    public abstract boolean isAsynchronousChip();

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract String terminalIdentifier();

    /**
     * Public name differs from the underlying method: it reports processedInBackupMode().
     */
    public boolean isBackupMode() {
        return processedInBackupMode();
    }

    abstract boolean processedInBackupMode();

    public byte[] getProprietaryData() {
        return proprietaryData();
    }

    abstract byte[] proprietaryData();

}
