/*
 * Exposes the outcome of an authorized sale action as read-only values. Each public getter
 * delegates to a package-private abstract accessor, and the nested CppProxy implements those
 * accessors by calling a native method with a handle kept for the object's lifetime. getTimestamp
 * is the one getter that converts, parsing the accessor's string into a Date through
 * TimestampHelper. The handle is released by destroy or else at finalization, after which the
 * accessors must not be called.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The package-private constructor limits subclasses to this package, and the package-private
 * accessors leave outside callers only the public getters and the public card-entry flags.
 */
public abstract class AuthorizedSaleResult {
    AuthorizedSaleResult() {
    }

    /**
     * Accessors a subclass implements; the public getters below pass their values through, except
     * the timestamp, which is parsed.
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

    /**
     * A boxed Double, so unlike the primitive amounts it may be null; unboxing a null value throws
     * NullPointerException.
     */
    abstract Double additionalAmount();

    abstract boolean partialApproval();

    /**
     * Raw string form; only getTimestamp turns it into a Date.
     */
    abstract String timestamp();

    abstract SaleSystemActionIdentifier saleSystemActionIdentifier();

    abstract boolean processedInBackupMode();

    abstract byte[] proprietaryData();

    /**
     * The card-entry flags are public abstract with no getter wrapper, so callers read them
     * straight from the implementation.
     */
    public abstract boolean isContactless();

    public abstract boolean isMagneticStripe();

    public abstract boolean isIccEmv();

    public abstract boolean isIccNonEmv();

    public abstract boolean isBarCode();

    public abstract boolean isManualEntry();

    public abstract boolean isSynchronousChip();

    public abstract boolean isAsynchronousChip();

    abstract String terminalIdentifier();

    /**
     * The error if one occurred. null/Error.NONE means SUCCESS!
     */
    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    /**
     * The authorization code only available if the result was a success
     */
    public String getAuthorizationCode() {
        return authorizationCode();
    }

    /**
     * The authorized amount if the result was a success
     */
    public double getAuthorizedAmount() {
        return authorizedAmount();
    }

    /**
     * User defined acquirerdiscretionarydata
     */
    public String getAcquirerDiscretionaryData() {
        return acquirerDiscretionaryData();
    }

    /**
     * The id of the acquirer
     */
    public String getAcquirerId() {
        return acquirerId();
    }

    /**
     * The language set in the payment app
     */
    public String getLanguage() {
        return language();
    }

    /**
     * The first 4 and last 4 blocks of the card pan (PAN1 PAN2 PAN3 PAN4)
     */
    public String getClippedPAN() {
        return clippedPAN();
    }

    /**
     * The name of the card brand e.g. Maestro
     */
    public String getCardBrandName() {
        return cardBrandName();
    }

    /**
     * The brand identifier of the used card ISO 8583-1
     */
    public String getCardBrandIdentifier() {
        return cardBrandIdentifier();
    }

    /**
     * The client printable ticket content
     */
    public String getClientTicket() {
        return clientTicket();
    }

    /**
     * The merchant printable ticket content
     */
    public String getMerchantTicket() {
        return merchantTicket();
    }

    /**
     * Text from the terminal to be printed on the customer display or message on receipt
     */
    public String getMerchantText() {
        return merchantText();
    }

    /**
     * True if the transaction requires a customer signature
     */
    public boolean isSignatureRequired() {
        return signatureRequired();
    }

    /**
     * Contains the additionalAmount (cash advance) if it is different from 0 and given by the terminal
     */
    public Double getAdditionalAmount() {
        // Passes the boxed value on as it is, null included.
        return additionalAmount();
    }

    /**
     * Check if the approved amount is less than the requested
     */
    public boolean isPartialApproval() {
        return partialApproval();
    }

    /**
     * A Date object with the transaction date and time
     */
    public Date getTimestamp() {
        // Parses on every call; nothing is cached here, so each call runs TimestampHelper again on
        // the current accessor value.
        return TimestampHelper.parseTimestamp(timestamp());
    }

    /**
     * The identifier of this sale system action
     */
    public SaleSystemActionIdentifier getSaleSystemActionIdentifier() {
        return saleSystemActionIdentifier();
    }

    /**
     * ID of the terminal
     */
    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * True if transaction in backup mode otherwise false
     *
     * @return
     */
    public boolean isBackupMode() {
        // The public name differs from the accessor processedInBackupMode that backs it.
        return processedInBackupMode();
    }

    /**
     * Proprietary data optionally returned from the terminal or software
     */
    public byte[] getProprietaryData() {
        // Returns whatever array the implementation gives, with no copy made in this class.
        return proprietaryData();
    }

    /**
     * Java proxy for a result object held by native code; every getter forwards to the native side.
     */
    private static final class CppProxy extends AuthorizedSaleResult {
        /**
         * Fixed at construction and never zero; every accessor passes it to its native
         * counterpart.
         */
        private final long nativeRef;
        /**
         * Set once by destroy and never cleared, so it records whether the native object was
         * released.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException before any field is set, so each constructed
            // proxy holds a nonzero reference.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Called only from destroy, which guards it so it runs at most once.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * Releases the native object, at most once
         */
        public void destroy() {
            // getAndSet reads and sets in one atomic step, so when destroy is called from several
            // threads, or from user code and then finalize, only the first caller sees false and
            // releases. Example: destroy() returns after nativeDestroy; the later finalize calls
            // destroy, gets true and does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object if destroy was never called, relying on the check in
            // destroy, then runs the superclass finalizer.
            destroy();
            super.finalize();
        }

        /**
         * Each override widens a package-private accessor to public, which Java permits.
         */
        @Override
        public com.rensalio.jctep.error.Error error() {
            // Checked only when assertions are enabled; it flags use of the handle after destroy,
            // and every accessor below repeats this guard before its native call.
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_error(nativeRef);
        }

        private native com.rensalio.jctep.error.Error native_error(long nativeRef);

        @Override
        public String authorizationCode() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_authorizationCode(nativeRef);
        }

        private native String native_authorizationCode(long nativeRef);

        @Override
        public double authorizedAmount() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_authorizedAmount(nativeRef);
        }

        /**
         * A primitive double, so unlike additionalAmount this value cannot be null.
         */
        private native double native_authorizedAmount(long nativeRef);

        @Override
        public String acquirerDiscretionaryData() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_acquirerDiscretionaryData(nativeRef);
        }

        private native String native_acquirerDiscretionaryData(long nativeRef);

        @Override
        public String acquirerId() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_acquirerId(nativeRef);
        }

        private native String native_acquirerId(long nativeRef);

        @Override
        public String language() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_language(nativeRef);
        }

        private native String native_language(long nativeRef);

        @Override
        public String clippedPAN() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_clippedPAN(nativeRef);
        }

        private native String native_clippedPAN(long nativeRef);

        @Override
        public String cardBrandName() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_cardBrandName(nativeRef);
        }

        private native String native_cardBrandName(long nativeRef);

        @Override
        public String cardBrandIdentifier() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_cardBrandIdentifier(nativeRef);
        }

        private native String native_cardBrandIdentifier(long nativeRef);

        @Override
        public String clientTicket() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_clientTicket(nativeRef);
        }

        private native String native_clientTicket(long nativeRef);

        @Override
        public String merchantTicket() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_merchantTicket(nativeRef);
        }

        private native String native_merchantTicket(long nativeRef);

        @Override
        public String merchantText() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_merchantText(nativeRef);
        }

        private native String native_merchantText(long nativeRef);

        @Override
        public boolean signatureRequired() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_signatureRequired(nativeRef);
        }

        private native boolean native_signatureRequired(long nativeRef);

        @Override
        public Double additionalAmount() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_additionalAmount(nativeRef);
        }

        /**
         * Declared with a boxed return so a null from the native side reaches getAdditionalAmount
         * unchanged.
         */
        private native Double native_additionalAmount(long nativeRef);

        @Override
        public boolean partialApproval() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_partialApproval(nativeRef);
        }

        private native boolean native_partialApproval(long nativeRef);

        @Override
        public SaleSystemActionIdentifier saleSystemActionIdentifier() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_saleSystemActionIdentifier(nativeRef);
        }

        private native SaleSystemActionIdentifier native_saleSystemActionIdentifier(long nativeRef);

        /**
         * Returns the raw string; parsing into a Date happens in getTimestamp, not here.
         */
        @Override
        public String timestamp() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_timestamp(nativeRef);
        }

        private native String native_timestamp(long nativeRef);

        /**
         * Each card-entry flag below is fetched from the native side on every call; none is stored
         * in Java.
         */
        @Override
        public boolean isContactless() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_isContactless(nativeRef);
        }

        private native boolean native_isContactless(long nativeRef);

        @Override
        public boolean isMagneticStripe() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_isMagneticStripe(nativeRef);
        }

        private native boolean native_isMagneticStripe(long nativeRef);

        @Override
        public boolean isIccEmv() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_isIccEmv(nativeRef);
        }

        private native boolean native_isIccEmv(long nativeRef);

        @Override
        public boolean isIccNonEmv() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_isIccNonEmv(nativeRef);
        }

        private native boolean native_isIccNonEmv(long nativeRef);

        @Override
        public boolean isBarCode() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_isBarCode(nativeRef);
        }

        private native boolean native_isBarCode(long nativeRef);

        @Override
        public boolean isManualEntry() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_isManualEntry(nativeRef);
        }

        private native boolean native_isManualEntry(long nativeRef);

        @Override
        public boolean isSynchronousChip() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_isSynchronousChip(nativeRef);
        }

        private native boolean native_isSynchronousChip(long nativeRef);

        @Override
        public boolean isAsynchronousChip() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_isAsynchronousChip(nativeRef);
        }

        private native boolean native_isAsynchronousChip(long nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(nativeRef);
        }

        private native String native_terminalIdentifier(long nativeRef);

        @Override
        public boolean processedInBackupMode() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_processedInBackupMode(nativeRef);
        }

        private native boolean native_processedInBackupMode(long nativeRef);

        @Override
        public byte[] proprietaryData() {
            assert !destroyed.get() : "trying to use a destroyed object";
            // The array returned by the native call goes straight to getProprietaryData with no
            // Java-side copy.
            return native_proprietaryData(nativeRef);
        }

        private native byte[] native_proprietaryData(long nativeRef);
    }
}
