package com.rensalio.jctep.transaction.serviceinformation;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's service information helper: the terminal sends its service
 * information (and opens a parameterisation session where asked), which the stand-in says on its
 * output.
 */
final class StubServiceInformationHelper extends ServiceInformationHelper {

    public static ServiceInformationHelper create() {
        return new StubServiceInformationHelper();
    }

    @Override
    public void requestInformation(Terminal terminal, ServiceInformationActionRequest actionRequest,
                                   ServiceInformationListener listener) {
        StubTerminal.transact(terminal, error -> new Informed(StubTerminal.idOf(terminal), error),
                t -> {
                    System.out.println("[terminal " + t.getTerminalId() + "] sends its service information"
                            + (actionRequest == null ? "" : ", with a " + actionRequest));
                    return new Informed(t.getTerminalId(), null);
                },
                listener::transactionResult);
    }

    private static final class Informed extends ServiceInformationResult {
        private final String terminalIdentifier;
        private final Error error;

        Informed(String terminalIdentifier, Error error) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
        }

        @Override
        Error error() { return error; }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }
    }
}
