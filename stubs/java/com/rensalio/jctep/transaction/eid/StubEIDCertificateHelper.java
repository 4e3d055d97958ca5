package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's EIDCertificateHelper: the card's certificate of the type
 * asked, within a session.
 */
final class StubEIDCertificateHelper extends EIDCertificateHelper {

    public static EIDCertificateHelper create() {
        return new StubEIDCertificateHelper();
    }

    @Override
    public void getCertificate(Terminal terminal, EIDCertificateType certType, EIDCertificateListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error, null),
                t -> {
                    t.eidCard.requireSession();
                    return new Result(t.getTerminalId(), null, t.eidCard.certificate(certType));
                },
                listener::transactionResult);
    }

    private static final class Result extends EIDCertificateResult {
        private final String terminalIdentifier;
        private final Error error;
        private final byte[] certificate;

        Result(String terminalIdentifier, Error error, byte[] certificate) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.certificate = certificate;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        public byte[] getCertificate() { return certificate; }
    }
}
