package com.rensalio.jctep;

/**
 * Callback for Terminal.isAlive, which returns nothing itself.
 */
public interface TerminalListener {

    /**
     *
     * If the terminal has no problem  you receive <code>true</code>, otherwise <code>false</code>
     *
     * @param result Result of checking
     */
    void isAliveResult(boolean result);
}
