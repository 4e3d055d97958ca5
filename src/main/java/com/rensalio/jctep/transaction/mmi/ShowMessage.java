/*
 * Describes a message screen to show on a terminal: a screen identifier, a language, a display
 * timeout, optional free text and a listener for the outcome. The constructors only store these
 * values, and send passes them unchanged to a helper created per instance. Because send changes no
 * state, the same object can be sent more than once with the same settings.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

public class ShowMessage {

    protected ShowMessageHelper transactionHelper = ShowMessageHelper.create();

    protected ShowMessageListener listener;
    protected int screenIdentifier;
    protected String language;
    protected int displayTimeout;
    protected FreeText freeText;

    protected ShowMessage() {}

    public ShowMessage(int screenIdentifier, String language, int displayTimeout, ShowMessageListener listener) {
        // Passes null free text, which the helper turns into four null text arguments rather than
        // failing.
        this(screenIdentifier, language, displayTimeout, null, listener);
    }

    public ShowMessage(int screenIdentifier, String language, int displayTimeout, FreeText freeText, ShowMessageListener listener) {
        this();
        this.listener = listener;
        this.screenIdentifier = screenIdentifier;
        this.language = language;
        this.displayTimeout = displayTimeout;
        this.freeText = freeText;
    }

    public void send(Terminal terminal) {
        transactionHelper.showMessage(terminal, screenIdentifier, language, displayTimeout, freeText, listener);
    }

}
