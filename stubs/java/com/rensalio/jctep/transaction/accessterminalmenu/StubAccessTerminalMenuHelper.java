package com.rensalio.jctep.transaction.accessterminalmenu;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's terminal menu helper: the terminal opens its menu, which the
 * stand-in says on its output.
 */
final class StubAccessTerminalMenuHelper extends AccessTerminalMenuHelper {

    public static AccessTerminalMenuHelper create() {
        return new StubAccessTerminalMenuHelper();
    }

    @Override
    public void accessTerminalMenu(Terminal terminal, AccessTerminalMenuListener listener) {
        StubTerminal.transact(terminal, error -> new Opened(StubTerminal.idOf(terminal), error),
                t -> {
                    System.out.println("[terminal " + t.getTerminalId() + "] opens its menu");
                    return new Opened(t.getTerminalId(), null);
                },
                listener::transactionResult);
    }

    private static final class Opened extends AccessTerminalMenuResult {
        private final String terminalIdentifier;
        private final Error error;

        Opened(String terminalIdentifier, Error error) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
        }

        @Override
        Error error() { return error; }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }
    }
}
