package com.rensalio.jctep.transaction.ticket;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;
import com.rensalio.jctep.error.ErrorCauseCode;
import com.rensalio.jctep.error.StubError;

/**
 * Stand-in for the native library's ticket helper: the terminal prints the text, which the
 * stand-in writes to its output, marked with the terminal id.
 */
final class StubPrintTicketTransactionHelper extends PrintTicketTransactionHelper {

    public static PrintTicketTransactionHelper create() {
        return new StubPrintTicketTransactionHelper();
    }

    @Override
    public void printTicket(Terminal terminal, String text, PrintTicketListener listener) {
        StubTerminal.transact(terminal, error -> new Printed(StubTerminal.idOf(terminal), error),
                t -> {
                    if (text == null || text.isEmpty()) {
                        throw StubError.fail(ErrorCauseCode.RETAIL_SERVICE__INVALID_TICKET_TEXT);
                    }
                    System.out.println("[terminal " + t.getTerminalId() + "] prints:\n" + text);
                    return new Printed(t.getTerminalId(), null);
                },
                listener::transactionResult);
    }

    private static final class Printed extends PrintTicketResult {
        private final String terminalIdentifier;
        private final Error error;

        Printed(String terminalIdentifier, Error error) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
        }

        @Override
        Error error() { return error; }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }
    }
}
