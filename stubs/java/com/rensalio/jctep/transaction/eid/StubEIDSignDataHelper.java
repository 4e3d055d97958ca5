package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's EIDSignDataHelper: a signature of the data with the card's
 * private key, within a session.
 */
final class StubEIDSignDataHelper extends EIDSignDataHelper {

    public static EIDSignDataHelper create() {
        return new StubEIDSignDataHelper();
    }

    @Override
    public void signData(Terminal terminal, byte[] dataToSign, String description1, String description2, EIDSignDataListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error, null),
                t -> {
                    t.eidCard.requireSession();
                    System.out.println("[terminal " + t.getTerminalId() + "] signs: " + description1 + " " + description2);
                    return new Result(t.getTerminalId(), null, t.eidCard.sign(dataToSign));
                },
                listener::transactionResult);
    }

    private static final class Result extends EIDSignDataResult {
        private final String terminalIdentifier;
        private final Error error;
        private final byte[] digitalSignature;

        Result(String terminalIdentifier, Error error, byte[] digitalSignature) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.digitalSignature = digitalSignature;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        public byte[] getDigitalSignature() { return digitalSignature; }
    }
}
