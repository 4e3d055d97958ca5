/*
 * Exposes the outcome of a last-transaction-status query as a read-only object whose public
 * getters each forward to a package-private abstract accessor. The nested CppProxy supplies those
 * accessors by passing a stored native handle to a matching native method, so each value is
 * fetched from the native side on every call and never cached in Java. The handle must be nonzero
 * at construction and is released at most once, either by an explicit destroy or by finalization.
 * After release, accessor calls fail an assertion when assertions are enabled; otherwise they
 * still pass the released handle to native code.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract, so values come only from a subclass. The only Java-side logic lives in the public
 * getters: parsing the timestamp and mapping some accessors to different public names.
 */
public abstract class LastTransactionStatusResult {

    /**
     * Package-private, so only classes in this package, such as the nested proxy, can subclass it.
     */
    LastTransactionStatusResult() {}

    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    public String getAuthorizationCode() {
        return authorizationCode();
    }

    /**
     * Returns a primitive double, so there is no absent value here, in contrast to
     * getAdditionalAmount.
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
     * Boxed Double, so the accessor can hand back null; a caller unboxing it into a double would
     * then get a NullPointerException.
     */
    public Double getAdditionalAmount() {
        return additionalAmount();
    }

    public boolean isPartialApproval() {
        return partialApproval();
    }

    /**
     * The accessor yields the timestamp as a String, and TimestampHelper converts it to a Date
     * each time this getter is called, rather than once and stored.
     */
    public Date getTimestamp() {
        return TimestampHelper.parseTimestamp(timestamp());
    }

    public SaleSystemActionIdentifier getSaleSystemActionIdentifier() {
        return saleSystemActionIdentifier();
    }

    public String getIncidentCode() {
        return incidentCode();
    }

    /**
     * The card-entry flags are public abstract methods with no getter wrapper, so subclasses
     * implement them directly. Each flag is read on its own, and nothing in this class enforces
     * that exactly one of them is true.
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
     * The public name differs from the accessor it forwards to, processedInBackupMode.
     */
    public boolean isBackupMode() {
        return processedInBackupMode();
    }

    /**
     * Returns whatever array the accessor returns, without copying it here.
     */
    public byte[] getProprietaryData() {
        return proprietaryData();
    }

    /**
     * These package-private accessors are the contract a subclass fills. Code outside the package
     * reaches them only through the public getters above, which fix their visible names.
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

    abstract String incidentCode();

    abstract SaleSystemActionIdentifier saleSystemActionIdentifier();

    abstract String timestamp();

    abstract String clientTicket();

    abstract String merchantTicket();

    abstract String merchantText();

    abstract boolean signatureRequired();

    abstract Double additionalAmount();

    abstract boolean partialApproval();

    abstract boolean processedInBackupMode();

    abstract byte[] proprietaryData();

    /**
     * Binds this result to a native object through a long handle. Each override checks the
     * destroyed flag by assertion and then calls the native method of the same name with that
     * handle.
     */
    private static final class CppProxy extends LastTransactionStatusResult {
        /**
         * Opaque handle passed to every native call. It is final, so it keeps its value after
         * destroy even though the native object behind it has been released.
         */
        private final long nativeRef;
        /**
         * Set once by destroy; AtomicBoolean makes the check-and-set a single step across threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected up front, since every accessor would otherwise pass it
            // straight to native code.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet returns the previous value, so only the first caller sees false and releases
         * the native object. Later or concurrent calls, including the one from finalize, do
         * nothing.
         */
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native object if the owner never called destroy. The garbage collector
         * decides when this runs, so prompt release needs an explicit destroy.
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        /**
         * The overrides widen the accessors to public, which Java allows. The assert is skipped
         * unless assertions are enabled; when they are, a call after destroy throws AssertionError
         * instead of reaching native code.
         */
        @Override
        public com.rensalio.jctep.error.Error error() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }

        /**
         * Each native counterpart takes the handle as an argument and is implemented in native
         * code through JNI, and each is paired one-to-one with an accessor of the same name.
         */
        private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

        @Override
        public String authorizationCode() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_authorizationCode(this.nativeRef);
        }

        private native String native_authorizationCode(long _nativeRef);

        @Override
        public double authorizedAmount() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_authorizedAmount(this.nativeRef);
        }

        private native double native_authorizedAmount(long _nativeRef);

        @Override
        public String acquirerDiscretionaryData() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_acquirerDiscretionaryData(this.nativeRef);
        }

        private native String native_acquirerDiscretionaryData(long _nativeRef);

        @Override
        public String acquirerId() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_acquirerId(this.nativeRef);
        }

        private native String native_acquirerId(long _nativeRef);

        @Override
        public String language() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_language(this.nativeRef);
        }

        private native String native_language(long _nativeRef);

        @Override
        public String clippedPAN() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_clippedPAN(this.nativeRef);
        }

        private native String native_clippedPAN(long _nativeRef);

        @Override
        public String cardBrandName() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardBrandName(this.nativeRef);
        }

        private native String native_cardBrandName(long _nativeRef);

        @Override
        public String cardBrandIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardBrandIdentifier(this.nativeRef);
        }

        private native String native_cardBrandIdentifier(long _nativeRef);

        @Override
        public String clientTicket() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_clientTicket(this.nativeRef);
        }

        private native String native_clientTicket(long _nativeRef);

        @Override
        public String merchantTicket() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_merchantTicket(this.nativeRef);
        }

        private native String native_merchantTicket(long _nativeRef);

        @Override
        public String merchantText() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_merchantText(this.nativeRef);
        }

        private native String native_merchantText(long _nativeRef);

        @Override
        public boolean signatureRequired() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_signatureRequired(this.nativeRef);
        }

        private native boolean native_signatureRequired(long _nativeRef);

        @Override
        public Double additionalAmount() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Passes the Double reference from native code straight through, null included.
            return native_additionalAmount(this.nativeRef);
        }

        private native Double native_additionalAmount(long _nativeRef);

        @Override
        public boolean partialApproval() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_partialApproval(this.nativeRef);
        }

        private native boolean native_partialApproval(long _nativeRef);

        @Override
        public String timestamp() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns the raw string; conversion to Date happens only in getTimestamp.
            return native_timestamp(this.nativeRef);
        }

        private native String native_timestamp(long _nativeRef);

        @Override
        public SaleSystemActionIdentifier saleSystemActionIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_saleSystemActionIdentifier(this.nativeRef);
        }

        private native SaleSystemActionIdentifier native_saleSystemActionIdentifier(long _nativeRef);

        @Override
        public String incidentCode() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_incidentCode(this.nativeRef);
        }

        private native String native_incidentCode(long _nativeRef);

        /**
         * Each entry-mode flag makes its own native call, so checking all eight flags costs eight
         * crossings into native code.
         */
        @Override
        public boolean isContactless() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isContactless(this.nativeRef);
        }

        private native boolean native_isContactless(long _nativeRef);

        @Override
        public boolean isMagneticStripe() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isMagneticStripe(this.nativeRef);
        }

        private native boolean native_isMagneticStripe(long _nativeRef);

        @Override
        public boolean isIccEmv() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isIccEmv(this.nativeRef);
        }

        private native boolean native_isIccEmv(long _nativeRef);

        @Override
        public boolean isIccNonEmv() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isIccNonEmv(this.nativeRef);
        }

        private native boolean native_isIccNonEmv(long _nativeRef);

        @Override
        public boolean isBarCode() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isBarCode(this.nativeRef);
        }

        private native boolean native_isBarCode(long _nativeRef);

        @Override
        public boolean isManualEntry() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isManualEntry(this.nativeRef);
        }

        private native boolean native_isManualEntry(long _nativeRef);

        @Override
        public boolean isSynchronousChip() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isSynchronousChip(this.nativeRef);
        }

        private native boolean native_isSynchronousChip(long _nativeRef);

        @Override
        public boolean isAsynchronousChip() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isAsynchronousChip(this.nativeRef);
        }

        private native boolean native_isAsynchronousChip(long _nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);

        @Override
        public boolean processedInBackupMode() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_processedInBackupMode(this.nativeRef);
        }

        private native boolean native_processedInBackupMode(long _nativeRef);

        @Override
        public byte[] proprietaryData() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_proprietaryData(this.nativeRef);
        }

        private native byte[] native_proprietaryData(long _nativeRef);
    }
}
