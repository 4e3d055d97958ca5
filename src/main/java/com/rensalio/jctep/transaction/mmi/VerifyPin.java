/*
 * Describes one PIN verification on a terminal: the encrypted PIN, the screen to show, its
 * language and timeout, optional free text and a listener for the result. send hands all stored
 * fields to a VerifyPinHelper created per instance. The helper reads the encrypted PIN through
 * EncryptedData's getters.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

public class VerifyPin {

    protected VerifyPinHelper transactionHelper = VerifyPinHelper.create();

    protected VerifyPinListener listener;
    protected EncryptedData encryptedPin;
    protected int screenIdentifier;
    protected String language;
    protected int displayTimeout;
    protected FreeText freeText;

    protected VerifyPin() {}

    public VerifyPin(EncryptedData encryptedPin, int screenIdentifier, String language, int displayTimeout, VerifyPinListener listener) {
        // Passes null free text, which the helper sends as four null text arguments.
        this(encryptedPin, screenIdentifier, language, displayTimeout, null, listener);
    }

    public VerifyPin(EncryptedData encryptedPin, int screenIdentifier, String language, int displayTimeout, FreeText freeText, VerifyPinListener listener) {
        this();
        this.listener = listener;
        this.encryptedPin = encryptedPin;
        this.screenIdentifier = screenIdentifier;
        this.language = language;
        this.displayTimeout = displayTimeout;
        this.freeText = freeText;
    }

    public void send(Terminal terminal) {
        // encryptedPin must not be null, because the helper calls its getters without checking it
        // first.
        transactionHelper.verifyPin(terminal, encryptedPin, screenIdentifier, language, displayTimeout, freeText, listener);
    }

}
