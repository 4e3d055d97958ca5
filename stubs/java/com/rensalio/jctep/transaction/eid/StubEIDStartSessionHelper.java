package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's EIDStartSessionHelper: the terminal opens a session with its
 * eID card, which is present.
 */
final class StubEIDStartSessionHelper extends EIDStartSessionHelper {

    public static EIDStartSessionHelper create() {
        return new StubEIDStartSessionHelper();
    }

    @Override
    public void startSession(Terminal terminal, EIDStartSessionListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error, false),
                t -> {
                    t.eidCard.startSession();
                    return new Result(t.getTerminalId(), null, true);
                },
                listener::transactionResult);
    }

    private static final class Result extends EIDStartSessionResult {
        private final String terminalIdentifier;
        private final Error error;
        private final boolean eidCardPresent;

        Result(String terminalIdentifier, Error error, boolean eidCardPresent) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.eidCardPresent = eidCardPresent;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        public boolean eidCardPresent() { return eidCardPresent; }
    }
}
