package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's ShowMessageHelper: the terminal displays the message, which
 * the stand-in writes to its output marked with the terminal id, and its user presses OK.
 */
final class StubShowMessageHelper extends ShowMessageHelper {

    public static ShowMessageHelper create() {
        return new StubShowMessageHelper();
    }

    /**
     * Displays a screen on the terminal: the stand-in writes it to its output.
     */
    static void display(StubTerminal t, int screenIdentifier, String language, FreeText freeText) {
        StringBuilder screen = new StringBuilder("[terminal " + t.getTerminalId() + "] screen " + screenIdentifier
                + " (" + language + ")");
        if (freeText != null) {
            for (String line : new String[] {freeText.text_1, freeText.text_2, freeText.text_3, freeText.text_4}) {
                if (line != null) {
                    screen.append("\n  ").append(line);
                }
            }
        }
        System.out.println(screen);
    }

    @Override
    public void showMessage(Terminal terminal, int screenIdentifier, String language, int displayTimeout,
                            FreeText freeText, ShowMessageListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error),
                t -> {
                    display(t, screenIdentifier, language, freeText);
                    t.awaitCard(Long.MAX_VALUE);
                    return new Result(t.getTerminalId(), null);
                },
                listener::transactionResult);
    }

    private static final class Result extends ShowMessageResult {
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

        @Override
        public boolean okKeyPressed() { return error == null; }

        @Override
        public boolean stopKeyPressed() { return false; }

        @Override
        public boolean aborted() { return error != null; }
    }
}
