package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Function;

/**
 * Stand-in for the native library's EIDDataHelper: the holder's data from the eID card, within a
 * session. The photo hash is the SHA-256 of the picture; the raw data are the values as text, each
 * signed with the card's key.
 */
final class StubEIDDataHelper extends EIDDataHelper {

    public static EIDDataHelper create() {
        return new StubEIDDataHelper();
    }

    @Override
    public void getData(Terminal terminal, EIDDataListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error, null),
                t -> {
                    t.eidCard.requireSession();
                    return new Result(t.getTerminalId(), null, t.eidCard);
                },
                listener::transactionResult);
    }

    private static Date date(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static final class Result extends EIDDataResult {
        private final String terminalIdentifier;
        private final Error error;
        private final StubEidCard card;

        Result(String terminalIdentifier, Error error, StubEidCard card) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.card = card;
        }

        private String[] address() {
            return card == null ? new String[] {"", "", ""} : card.address.split(";");
        }

        /**
         * The value of the card, "" without one.
         */
        private String value(Function<StubEidCard, String> value) {
            return card == null ? "" : value.apply(card);
        }

        private String idData() {
            return value(c -> String.join(";", c.nationalNumber, c.lastName, c.firstNames));
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        public String getNationalNumber() { return value(c -> c.nationalNumber); }

        @Override
        public String getLastName() { return value(c -> c.lastName); }

        @Override
        public String getFirstNames() { return value(c -> c.firstNames); }

        @Override
        public String getNationality() { return value(c -> "Belg"); }

        @Override
        public String getBirthLocation() { return value(c -> "Gent"); }

        @Override
        public Date getBirthDate() { return card == null ? null : date("1985-07-31"); }

        @Override
        public String getStreetAndNumber() { return address()[0]; }

        @Override
        public String getZipCode() { return address()[1]; }

        @Override
        public String getMunicipality() { return address()[2]; }

        @Override
        public String getCardNumber() { return value(c -> "592123456789"); }

        @Override
        public Date getCardValidityDateBegin() { return card == null ? null : date("2020-01-01"); }

        @Override
        public Date getCardValidityDateEnd() { return card == null ? null : date("2030-01-01"); }

        @Override
        public String getCardDeliveryMunicipality() { return value(c -> "Gent"); }

        @Override
        public String getFirstLetterOfThirdName() { return value(c -> "J"); }

        @Override
        public Sex getSex() { return card == null ? Sex.Unknown : Sex.Male; }

        @Override
        public String getNobleCondition() { return ""; }

        @Override
        public DocumentType getDocumentType() { return card == null ? DocumentType.Unknown : DocumentType.BelgianCitizen; }

        @Override
        public SpecialStatus getSpecialStatus() { return card == null ? SpecialStatus.Unknown : SpecialStatus.NoStatus; }

        @Override
        public byte[] getChipNumber() { return card == null ? null : StubEidCard.sha256(getCardNumber().getBytes(StandardCharsets.UTF_8)); }

        @Override
        public byte[] getPhotoHash() { return card == null ? null : StubEidCard.sha256(card.picture); }

        @Override
        public byte[] getRawIdData() { return card == null ? null : idData().getBytes(StandardCharsets.UTF_8); }

        @Override
        public byte[] getRawIdSignature() { return card == null ? null : card.sign(idData()); }

        @Override
        public byte[] getRawAddressData() { return card == null ? null : card.address.getBytes(StandardCharsets.UTF_8); }

        @Override
        public byte[] getRawAddressSignature() { return card == null ? null : card.sign(card.address); }
    }
}
