package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's EIDEndSessionHelper: the terminal closes its session with the
 * eID card.
 */
final class StubEIDEndSessionHelper extends EIDEndSessionHelper {

    public static EIDEndSessionHelper create() {
        return new StubEIDEndSessionHelper();
    }

    @Override
    public void endSession(Terminal terminal, EIDEndSessionListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error),
                t -> {
                    t.eidCard.endSession();
                    return new Result(t.getTerminalId(), null);
                },
                listener::transactionResult);
    }

    private static final class Result extends EIDEndSessionResult {
        private final String terminalIdentifier;
        private final Error error;

        Result(String terminalIdentifier, Error error) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }
    }
}
