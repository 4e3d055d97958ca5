/*
 * Optional callback receiving the terminal events that ServiceListener does not cover.
 */
package com.rensalio.jctep;

public interface ServiceNotificationsListener {
        void onTerminalEvent(TerminalEvent _event);
}
