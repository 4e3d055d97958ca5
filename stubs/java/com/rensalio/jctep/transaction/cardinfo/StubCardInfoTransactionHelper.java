package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;
import com.rensalio.jctep.error.ErrorCauseCode;
import com.rensalio.jctep.error.ErrorCode;
import com.rensalio.jctep.error.StubError;

/**
 * Stand-in for the native library's card info helper: reads the card in the terminal (inserted,
 * a Bancontact card) once it comes, after the stand-in's card delay.
 */
final class StubCardInfoTransactionHelper extends CardInfoTransactionHelper {

    public static CardInfoTransactionHelper create() {
        return new StubCardInfoTransactionHelper();
    }

    @Override
    public void checkCardValidity(Terminal terminal, CheckCardValidityListener listener) {
        StubTerminal.transact(terminal, error -> new Validity(StubTerminal.idOf(terminal), error, "", ""),
                t -> {
                    t.awaitCard(Long.MAX_VALUE);
                    return new Validity(t.getTerminalId(), null, t.clippedPAN(), "BANCONTACT");
                },
                listener::checkValidityResult);
    }

    @Override
    public void cardInfo(Terminal terminal, CardInfoListener listener) {
        cardInfoWithSaleAfterWithTimeout(terminal, Integer.MAX_VALUE, listener);
    }

    @Override
    void cardInfoWithSaleAfter(Terminal terminal, CardInfoListener listener) {
        cardInfoWithSaleAfterWithTimeout(terminal, Integer.MAX_VALUE, listener);
    }

    /**
     * @param timeout the card recognition timeout, in seconds
     */
    @Override
    void cardInfoWithSaleAfterWithTimeout(Terminal terminal, int timeout, CardInfoListener listener) {
        StubTerminal.transact(terminal, error -> new Info(StubTerminal.idOf(terminal), error, "", ""),
                t -> {
                    if (!t.awaitCard(timeout * 1000L)) {
                        throw new StubError(ErrorCode.TIMEOUT, ErrorCauseCode.INVALID_RESPONSE,
                                "no card within " + timeout + " s").failure();
                    }
                    return new Info(t.getTerminalId(), null, t.clippedPAN(), t.cardToken());
                },
                listener::cardInfoResult);
    }

    private static final class Info extends CardInfoResult {
        private final String terminalIdentifier;
        private final Error error;
        private final String clippedPAN;
        private final String token;
        private final String timestamp = StubTerminal.now();

        Info(String terminalIdentifier, Error error, String clippedPAN, String token) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.clippedPAN = clippedPAN;
            this.token = token;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        String clippedPAN() { return clippedPAN; }

        @Override
        String token() { return token; }

        @Override
        String timestamp() { return timestamp; }

        @Override
        public boolean isContactless() { return false; }

        @Override
        public boolean isMagneticStripe() { return false; }

        @Override
        public boolean isIccEmv() { return error == null; }

        @Override
        public boolean isIccNonEmv() { return false; }

        @Override
        public boolean isBarCode() { return false; }

        @Override
        public boolean isManualEntry() { return false; }

        @Override
        public boolean isSynchronousChip() { return false; }

        @Override
        public boolean isAsynchronousChip() { return false; }
    }

    private static final class Validity extends CheckCardValidityResult {
        private final String terminalIdentifier;
        private final Error error;
        private final String clippedPAN;
        private final String cardBrandName;
        private final String timestamp = StubTerminal.now();

        Validity(String terminalIdentifier, Error error, String clippedPAN, String cardBrandName) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.clippedPAN = clippedPAN;
            this.cardBrandName = cardBrandName;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        String clippedPAN() { return clippedPAN; }

        @Override
        String cardBrandName() { return cardBrandName; }

        @Override
        String timestamp() { return timestamp; }
    }
}
