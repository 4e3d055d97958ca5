/*
 * Exposes the fields read from an identity card: names, address, dates, card data, enums for sex,
 * document type and special status, and raw byte blocks with their signatures, plus an error and
 * the terminal identifier. Every getter on the private proxy calls native code with its handle at
 * call time. The three date getters receive strings and turn them into Date objects through
 * getDate. The proxy owns the native object and frees it once, through destroy or finalization;
 * later getter calls are flagged only when assertions are enabled.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.error.Error;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EIDDataResult {

    /**
     * native_sex returns these constants from native code, so renaming or reordering them may need
     * a matching change on the native side.
     */
    public enum Sex {
        Male,
        Female,
        Unknown
    }

    /**
     * Returned by native_documentType; it has its own Unknown constant alongside the specific card
     * kinds.
     */
    public enum DocumentType {
        BelgianCitizen,
        EuropeanCommunityCitizen,
        NonEuropeanCommunityCitizen,
        BoostrapCard,
        HabilitationCard,
        Unknown
    }

    /**
     * Returned by native_specialStatus; combined statuses are separate constants, not flags to be
     * merged.
     */
    public enum SpecialStatus {
        NoStatus,
        WhiteCane,
        ExtendedMinority,
        WhiteCaneExtendedMinority,
        YellowCane,
        YellowCaneExtendedMinority,
        Unknown
    }

    /**
     * Package-private; getTerminalIdentifier below is the public route to it.
     */
    abstract String terminalIdentifier();

    /**
     * Package-private; getError below is the public route to it.
     */
    abstract Error error();

    public abstract String getNationalNumber();

    public abstract String getLastName();

    public abstract String getFirstNames();

    public abstract String getNationality();

    public abstract String getBirthLocation();

    /**
     * In the proxy this is null when the native string is not a parseable yyyy-MM-dd date.
     */
    public abstract Date getBirthDate();

    public abstract String getStreetAndNumber();

    public abstract String getZipCode();

    public abstract String getMunicipality();

    public abstract String getCardNumber();

    /**
     * The proxy builds this and getCardValidityDateEnd the same way as getBirthDate.
     */
    public abstract Date getCardValidityDateBegin();

    public abstract Date getCardValidityDateEnd();

    public abstract String getCardDeliveryMunicipality();

    public abstract String getFirstLetterOfThirdName();

    public abstract Sex getSex();

    public abstract String getNobleCondition();

    public abstract DocumentType getDocumentType();

    public abstract SpecialStatus getSpecialStatus();

    /**
     * The proxy returns whatever array native code produces on each call.
     */
    public abstract byte[] getChipNumber();

    public abstract byte[] getPhotoHash();

    /**
     * Raw data and signature getters come in pairs, one pair for identity data and one for address
     * data.
     */
    public abstract byte[] getRawIdData();

    public abstract byte[] getRawIdSignature();

    public abstract byte[] getRawAddressData();

    public abstract byte[] getRawAddressSignature();

    /**
     * @return an {@link Error}
     */
    public Error getError() {
        return error();
    }

    /**
     * @return the {@link com.rensalio.jctep.Terminal} identifier that produced this {@link EIDDataResult}
     */
    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * Package-private, so only classes in this package can extend it.
     */
    EIDDataResult() {
    }

    private static final class CppProxy extends EIDDataResult {
        /**
         * Handle to the native result object, fixed for the proxy's lifetime.
         */
        private final long nativeRef;
        /**
         * Set once by destroy and checked by every getter's assertion.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so every proxy holds a non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet lets only the first of repeated or concurrent calls free the native
            // object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object if destroy was never called; if it was, the flag makes
            // this release do nothing.
            destroy();
            super.finalize();
        }

        @Override
        public Error error() {
            // Checked only when assertions are enabled; otherwise the call still goes to native
            // code with the same handle.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_error(this.nativeRef);
        }

        private native Error native_error(long _nativeRef);

        @Override
        public String getNationalNumber() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Each string getter reads the value fresh from native code; nothing is cached in the
            // proxy.
            return native_nationalNumber(this.nativeRef);
        }

        private native String native_nationalNumber(long _nativeRef);

        @Override
        public String getLastName() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_lastName(this.nativeRef);
        }

        private native String native_lastName(long _nativeRef);

        @Override
        public String getFirstNames() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_firstNames(this.nativeRef);
        }

        private native String native_firstNames(long _nativeRef);

        @Override
        public String getNationality() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_nationality(this.nativeRef);
        }

        private native String native_nationality(long _nativeRef);

        @Override
        public String getBirthLocation() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_birthLocation(this.nativeRef);
        }

        private native String native_birthLocation(long _nativeRef);

        @Override
        public Date getBirthDate() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // A new Date is parsed on every call, so each caller gets its own object; for example
            // "1990-05-17" becomes midnight of 17 May 1990 in the default time zone.
            return getDate(native_birthDate(this.nativeRef));
        }

        /**
         * Delivers the date as text; only getDate turns it into a Date.
         */
        private native String native_birthDate(long _nativeRef);

        @Override
        public String getStreetAndNumber() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_streetAndNumber(this.nativeRef);
        }

        private native String native_streetAndNumber(long _nativeRef);

        @Override
        public String getZipCode() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_zipCode(this.nativeRef);
        }

        private native String native_zipCode(long _nativeRef);

        @Override
        public String getMunicipality() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_municipality(this.nativeRef);
        }

        private native String native_municipality(long _nativeRef);

        @Override
        public String getCardNumber() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardNumber(this.nativeRef);
        }

        private native String native_cardNumber(long _nativeRef);

        @Override
        public Date getCardValidityDateBegin() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Same parsing as getBirthDate, so an unparseable begin date yields null, not an
            // exception.
            return getDate(native_cardValidityDateBegin(this.nativeRef));
        }

        private native String native_cardValidityDateBegin(long _nativeRef);

        @Override
        public Date getCardValidityDateEnd() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Parsed independently of the begin date, so either one may be null while the other is
            // set.
            return getDate(native_cardValidityDateEnd(this.nativeRef));
        }

        private native String native_cardValidityDateEnd(long _nativeRef);

        @Override
        public String getCardDeliveryMunicipality() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_cardDeliveryMunicipality(this.nativeRef);
        }

        private native String native_cardDeliveryMunicipality(long _nativeRef);

        @Override
        public String getFirstLetterOfThirdName() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_firstLetterOfThirdName(this.nativeRef);
        }

        private native String native_firstLetterOfThirdName(long _nativeRef);

        @Override
        public EIDDataResult.Sex getSex() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The enum constant comes straight from native code, with no mapping on the Java side.
            return native_sex(this.nativeRef);
        }

        private native EIDDataResult.Sex native_sex(long _nativeRef);

        @Override
        public String getNobleCondition() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_nobleCondition(this.nativeRef);
        }

        private native String native_nobleCondition(long _nativeRef);

        @Override
        public EIDDataResult.DocumentType getDocumentType() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // As with getSex, native code supplies the constant directly.
            return native_documentType(this.nativeRef);
        }

        private native EIDDataResult.DocumentType native_documentType(long _nativeRef);

        @Override
        public EIDDataResult.SpecialStatus getSpecialStatus() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Native code picks the SpecialStatus constant; Java does no conversion.
            return native_specialStatus(this.nativeRef);
        }

        private native EIDDataResult.SpecialStatus native_specialStatus(long _nativeRef);

        @Override
        public byte[] getChipNumber() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Byte getters pass the native array on as returned.
            return native_chipNumber(this.nativeRef);
        }

        private native byte[] native_chipNumber(long _nativeRef);

        @Override
        public byte[] getPhotoHash() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_photoHash(this.nativeRef);
        }

        private native byte[] native_photoHash(long _nativeRef);

        @Override
        public byte[] getRawIdData() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Paired with getRawIdSignature, which is read by a separate native call.
            return native_rawIdData(this.nativeRef);
        }

        private native byte[] native_rawIdData(long _nativeRef);

        @Override
        public byte[] getRawIdSignature() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_rawIdSignature(this.nativeRef);
        }

        private native byte[] native_rawIdSignature(long _nativeRef);

        @Override
        public byte[] getRawAddressData() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Paired with getRawAddressSignature; each is fetched by its own native call.
            return native_rawAddressData(this.nativeRef);
        }

        private native byte[] native_rawAddressData(long _nativeRef);

        @Override
        public byte[] getRawAddressSignature() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_rawAddressSignature(this.nativeRef);
        }

        private native byte[] native_rawAddressSignature(long _nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The terminal identifier is read from native code on each call, like every other
            // field.
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);

        // Parses a yyyy-MM-dd date, null when it can't be parsed
        private Date getDate(String dateString) {
            // ParseException is the only failure turned into null; any other exception from parse
            // is not caught here.
            try {
                // A new formatter per call keeps a SimpleDateFormat instance, which is not
                // thread-safe, from being shared. The default formatter is lenient and reads only
                // a leading match. So "2020-13-01" becomes 1 January 2021, and "2020-01-15T10:00"
                // parses as 15 January 2020.
                return new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
            } catch (ParseException ignored) {
                // Callers see null for text such as "n/a" that matches no date.
                return null;
            }
        }
    }

}
