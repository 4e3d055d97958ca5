package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;

/**
 * Stand-in for the native library's ResetScreenHelper: the terminal clears its display, and the
 * stand-in says so on its output.
 */
final class StubResetScreenHelper extends ResetScreenHelper {

    public static ResetScreenHelper create() {
        return new StubResetScreenHelper();
    }

    @Override
    public void resetScreen(Terminal terminal) {
        StubTerminal.command(terminal, error -> null, t -> {
            System.out.println("[terminal " + t.getTerminalId() + "] display cleared");
            return null;
        }, nothing -> { });
    }
}
