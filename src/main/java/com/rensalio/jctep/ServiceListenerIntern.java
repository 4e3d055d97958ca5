/*
 * Internal callback set the native service invokes; ServiceFactory adapts the public listeners
 * onto it.
 */
package com.rensalio.jctep;

interface ServiceListenerIntern {
    void onServiceStart();
    void onServiceStop();
    void onTerminalConnect(Terminal terminal);
    void onTerminalDisconnect(Terminal terminal);
    void onTerminalEvent(TerminalEvent _event);
}
