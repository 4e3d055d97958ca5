package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's EIDPictureHelper: the holder's picture, within a session.
 */
final class StubEIDPictureHelper extends EIDPictureHelper {

    public static EIDPictureHelper create() {
        return new StubEIDPictureHelper();
    }

    @Override
    public void getPicture(Terminal terminal, EIDPictureListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error, null),
                t -> {
                    t.eidCard.requireSession();
                    return new Result(t.getTerminalId(), null, t.eidCard.picture);
                },
                listener::transactionResult);
    }

    private static final class Result extends EIDPictureResult {
        private final String terminalIdentifier;
        private final Error error;
        private final byte[] picture;

        Result(String terminalIdentifier, Error error, byte[] picture) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.picture = picture;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        public byte[] getPicture() { return picture; }
    }
}
