/*
 * Callbacks for service start and stop and for terminal connection changes.
 */
package com.rensalio.jctep;

public interface ServiceListener {
    abstract void onServiceStart();
    abstract void onServiceStop();
    abstract void onTerminalConnect(Terminal _terminal);
    abstract void onTerminalDisconnect(Terminal _terminal);
}
