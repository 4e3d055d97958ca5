/*
 * A read-only view of one sale's outcome whose data lives in native memory. Each public getter
 * forwards to a package-private abstract accessor. The nested CppProxy implements every accessor
 * by passing its stored native handle to a matching JNI method, so each read crosses into native
 * code rather than reading a Java field. The eight card-entry checks (isContactless and the rest)
 * are public abstract, and the proxy implements them directly without a getter layer. A proxy's
 * handle is released at most once, by destroy or by finalization, and each accessor asserts that
 * this has not yet happened.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SaleResult {

    /**
     * Package-private, so only classes in this package can extend SaleResult; the native-backed
     * CppProxy below is one such subclass.
     */
    SaleResult() {
    }

    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    public String getAuthorizationCode() {
        return authorizationCode();
    }

    /**
     * Returns a primitive double, so unlike getAdditionalAmount there is no null case to handle
     * here.
     */
    public double getAuthorizedAmount() {
        return authorizedAmount();
    }

    public String getAcquirerDiscretionaryData() {
        return acquirerDiscretionaryData();
    }

    public String getAcquirerId() {
        return acquirerId();
    }

    public String getLanguage() {
        return language();
    }

    public String getClippedPAN() {
        return clippedPAN();
    }

    public String getCardBrandName() {
        return cardBrandName();
    }

    public String getCardBrandIdentifier() {
        return cardBrandIdentifier();
    }

    public String getClientTicket() {
        return clientTicket();
    }

    public String getMerchantTicket() {
        return merchantTicket();
    }

    public String getMerchantText() {
        return merchantText();
    }

    public boolean isSignatureRequired() {
        return signatureRequired();
    }

    /**
     * Returns a boxed Double, so the result can be null; unboxing it into a double without a check
     * would throw NullPointerException in that case.
     */
    public Double getAdditionalAmount() {
        return additionalAmount();
    }

    public boolean isPartialApproval() {
        return partialApproval();
    }

    /**
     * The accessor yields the timestamp as a String, and TimestampHelper.parseTimestamp turns it
     * into a Date again on every call; how malformed text is treated is left to that helper.
     */
    public Date getTimestamp() {
        return TimestampHelper.parseTimestamp(timestamp());
    }

    public SaleSystemActionIdentifier getSaleSystemActionIdentifier() {
        return saleSystemActionIdentifier();
    }

    /**
     * The entry-mode checks from here to isAsynchronousChip are public abstract, so a subclass
     * implements them directly, with no separate getter/accessor pair as for the other values.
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

    /**
     * Package-private accessor behind getTerminalIdentifier; it sits among the public methods,
     * unlike the other accessors grouped below.
     */
    abstract String terminalIdentifier();

    /**
     * The public name differs from the accessor it forwards to, processedInBackupMode, which is
     * the method a subclass must override.
     */
    public boolean isBackupMode() {
        return processedInBackupMode();
    }

    /**
     * Hands back whatever array the accessor yields; this method adds no copy of its own.
     */
    public byte[] getProprietaryData() {
        return proprietaryData();
    }

    public String getCardToken() {
        return cardToken();
    }

    public String getAcquirerToken() {
        return acquirerToken();
    }

    /**
     * Package-private accessors that the public getters call; a subclass supplies each of them,
     * and CppProxy widens every one to public when it overrides it.
     */
    abstract com.rensalio.jctep.error.Error error();

    abstract String authorizationCode();

    abstract double authorizedAmount();

    abstract String acquirerDiscretionaryData();

    abstract String acquirerId();

    abstract String language();

    abstract String clippedPAN();

    abstract String cardBrandName();

    abstract String cardBrandIdentifier();

    abstract String clientTicket();

    abstract String merchantTicket();

    abstract String merchantText();

    abstract boolean signatureRequired();

    abstract Double additionalAmount();

    abstract boolean partialApproval();

    abstract String timestamp();

    abstract SaleSystemActionIdentifier saleSystemActionIdentifier();

    abstract boolean processedInBackupMode();

    abstract byte[] proprietaryData();

    abstract String cardToken();

    abstract String acquirerToken();

    /**
     * Implements every accessor by handing nativeRef to a same-named native_ method. Nothing in
     * this class calls the private constructor.
     */
    private static final class CppProxy extends SaleResult {
        /**
         * Opaque handle to the native object; it is fixed for the proxy's life and passed on every
         * native call.
         */
        private final long nativeRef;
        /**
         * Flipped once by destroy; it stops the handle from being released twice and lets the
         * accessors' asserts detect use after release.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at construction, so every later native call receives a
            // non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet sets the flag and returns the old value in one atomic step. If destroy and
            // the finalizer, or two threads, race, only the caller that saw false reaches
            // nativeDestroy, and every later call does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object when the proxy is finalized, in case destroy was never
            // called; if it was, the flag turns this into a no-op.
            destroy();
            super.finalize();
        }

        @Override
        public com.rensalio.jctep.error.Error error() {
            // Checked only when the JVM runs with assertions enabled; otherwise the call goes
            // straight to native code with the stored handle.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }

        /**
         * Each native_ method is bound through JNI and receives the handle explicitly as its first
         * argument.
         */
        private native com.rensalio.jctep.error.Error native_error(long nativeRef);

        @Override
        public String authorizationCode() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_authorizationCode(this.nativeRef);
        }

        private native String native_authorizationCode(long nativeRef);

        @Override
        public double authorizedAmount() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_authorizedAmount(this.nativeRef);
        }

        private native double native_authorizedAmount(long nativeRef);

        @Override
        public String acquirerDiscretionaryData() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_acquirerDiscretionaryData(this.nativeRef);
        }

        private native String native_acquirerDiscretionaryData(long nativeRef);

        @Override
        public String acquirerId() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_acquirerId(this.nativeRef);
        }

        private native String native_acquirerId(long nativeRef);

        @Override
        public String language() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_language(this.nativeRef);
        }

        private native String native_language(long nativeRef);

        @Override
        public String clippedPAN() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_clippedPAN(this.nativeRef);
        }

        private native String native_clippedPAN(long nativeRef);

        @Override
        public String cardBrandName() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardBrandName(this.nativeRef);
        }

        private native String native_cardBrandName(long nativeRef);

        @Override
        public String cardBrandIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardBrandIdentifier(this.nativeRef);
        }

        private native String native_cardBrandIdentifier(long nativeRef);

        @Override
        public String clientTicket() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_clientTicket(this.nativeRef);
        }

        private native String native_clientTicket(long nativeRef);

        @Override
        public String merchantTicket() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_merchantTicket(this.nativeRef);
        }

        private native String native_merchantTicket(long nativeRef);

        @Override
        public String merchantText() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_merchantText(this.nativeRef);
        }

        private native String native_merchantText(long nativeRef);

        @Override
        public boolean signatureRequired() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_signatureRequired(this.nativeRef);
        }

        private native boolean native_signatureRequired(long nativeRef);

        /**
         * Passes through the boxed result of native_additionalAmount, which is the null-capable
         * value that getAdditionalAmount exposes.
         */
        @Override
        public Double additionalAmount() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_additionalAmount(this.nativeRef);
        }

        private native Double native_additionalAmount(long nativeRef);

        @Override
        public boolean partialApproval() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_partialApproval(this.nativeRef);
        }

        private native boolean native_partialApproval(long nativeRef);

        @Override
        public SaleSystemActionIdentifier saleSystemActionIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_saleSystemActionIdentifier(this.nativeRef);
        }

        private native SaleSystemActionIdentifier native_saleSystemActionIdentifier(long nativeRef);

        /**
         * Supplies the raw timestamp text that getTimestamp parses into a Date.
         */
        @Override
        public String timestamp() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_timestamp(this.nativeRef);
        }

        private native String native_timestamp(long nativeRef);

        @Override
        public boolean isContactless() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isContactless(this.nativeRef);
        }

        private native boolean native_isContactless(long nativeRef);

        @Override
        public boolean isMagneticStripe() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isMagneticStripe(this.nativeRef);
        }

        private native boolean native_isMagneticStripe(long nativeRef);

        @Override
        public boolean isIccEmv() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isIccEmv(this.nativeRef);
        }

        private native boolean native_isIccEmv(long nativeRef);

        @Override
        public boolean isIccNonEmv() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isIccNonEmv(this.nativeRef);
        }

        private native boolean native_isIccNonEmv(long nativeRef);

        @Override
        public boolean isBarCode() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isBarCode(this.nativeRef);
        }

        private native boolean native_isBarCode(long nativeRef);

        @Override
        public boolean isManualEntry() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isManualEntry(this.nativeRef);
        }

        private native boolean native_isManualEntry(long nativeRef);

        @Override
        public boolean isSynchronousChip() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isSynchronousChip(this.nativeRef);
        }

        private native boolean native_isSynchronousChip(long nativeRef);

        @Override
        public boolean isAsynchronousChip() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isAsynchronousChip(this.nativeRef);
        }

        private native boolean native_isAsynchronousChip(long nativeRef);

        /**
         * Override of the package-private accessor declared near the public getters, widened to
         * public like the others.
         */
        @Override
        public String terminalIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long nativeRef);

        /**
         * Answers isBackupMode through the public getter in the base class.
         */
        @Override
        public boolean processedInBackupMode() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_processedInBackupMode(this.nativeRef);
        }

        private native boolean native_processedInBackupMode(long nativeRef);

        /**
         * Returns the array produced by the native call directly to getProprietaryData.
         */
        @Override
        public byte[] proprietaryData() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_proprietaryData(this.nativeRef);
        }

        private native byte[] native_proprietaryData(long nativeRef);

        @Override
        public String cardToken() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardToken(this.nativeRef);
        }

        private native String native_cardToken(long nativeRef);

        /**
         * Like every accessor in this proxy, it depends on nativeRef still being live when called.
         */
        @Override
        public String acquirerToken() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_acquirerToken(this.nativeRef);
        }

        private native String native_acquirerToken(long nativeRef);
    }
}
