package com.rensalio.jctep;

/**
 * Stand-in for the native library's terminal helper: answers whether a terminal is alive.
 */
final class StubTerminalHelper extends TerminalHelper {

    public static TerminalHelper create() {
        return new StubTerminalHelper();
    }

    @Override
    public void isAlive(Terminal terminal, TerminalListener listener) {
        StubTerminal.command(terminal, error -> false, t -> t.isConnected(), listener::isAliveResult);
    }
}
