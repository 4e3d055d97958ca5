package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's EIDStatusHelper: the card is inserted, is an eID card, and
 * tells its language.
 */
final class StubEIDStatusHelper extends EIDStatusHelper {

    public static EIDStatusHelper create() {
        return new StubEIDStatusHelper();
    }

    @Override
    public void getStatus(Terminal terminal, EIDStatusListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error, ""),
                t -> new Result(t.getTerminalId(), null, t.eidCard.language),
                listener::transactionResult);
    }

    private static final class Result extends EIDStatusResult {
        private final String terminalIdentifier;
        private final Error error;
        private final String language;

        Result(String terminalIdentifier, Error error, String language) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.language = language;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        public boolean cardInserted() { return error == null; }

        @Override
        public boolean isEIDCard() { return error == null; }

        @Override
        public String language() { return language; }
    }
}
