/*
 * Describes a multi-try PIN verification on a terminal, made up of an encrypted PIN, a language, a
 * timeout, a maximum number of tries, a keep-session flag and optional free text. Follow-up
 * screens for success and failure are optional and are set through chained setters. Each setter
 * turns on its flag and stores that screen's timeout, identifier and free text. send passes every
 * field, flags included, to a VerifyPinHelper in one call, so setters must run before send for
 * their values to be used.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

public class VerifyPinFlow {

    protected VerifyPinHelper transactionHelper = VerifyPinHelper.create();

    protected VerifyPinListener listener;
    protected EncryptedData encryptedPin;
    protected String language;
    protected int displayTimeout;
    protected int maximumTries;
    protected FreeText freeText;
    protected boolean keepSession;
    protected boolean successNextMessage;
    protected int successNextMessageDisplayTimeout;
    protected int successNextMessageIdentifier;
    protected FreeText successNextMessageFreeText;
    protected boolean failNextMessage;
    protected int failNextMessageIdentifier;
    protected int failNextMessageDisplayTimeout;
    protected FreeText failNextMessageFreeText;

    protected VerifyPinFlow() {}

    public VerifyPinFlow(EncryptedData encryptedPin, String language, int displayTimeout, int maximumTries, boolean keepSession, VerifyPinListener listener) {
        this(encryptedPin, language, displayTimeout, maximumTries, keepSession, null, listener);
    }

    public VerifyPinFlow(EncryptedData encryptedPin, String language, int displayTimeout, int maximumTries, boolean keepSession, FreeText freeText, VerifyPinListener listener) {
        this();
        this.listener = listener;
        this.encryptedPin = encryptedPin;
        this.maximumTries = maximumTries;
        this.language = language;
        this.displayTimeout = displayTimeout;
        this.freeText = freeText;
        this.keepSession = keepSession;
        // Both follow-up screens start switched off; their timeout and identifier stay 0 and their
        // free text null until the matching setter runs.
        this.successNextMessage = false;
        this.failNextMessage = false;
    }

    /**
     * Replaces any free text given to the constructor; passing null clears it.
     */
    public VerifyPinFlow setFreeText(FreeText freeText) {
        this.freeText = freeText;
        return this;
    }

    /**
     * Returns this so that calls chain, as in new
     * VerifyPinFlow(...).setSuccessNextMessageData(...).setFailNextMessageData(...).send(terminal).
     * Calling it again overwrites the earlier values, and there is no way to turn the flag back
     * off.
     */
    public VerifyPinFlow setSuccessNextMessageData(int successNextMessageDisplayTimeout, int successNextMessageIdentifier, FreeText successNextMessageFreeText) {
        this.successNextMessage = true;
        this.successNextMessageDisplayTimeout = successNextMessageDisplayTimeout;
        this.successNextMessageIdentifier = successNextMessageIdentifier;
        this.successNextMessageFreeText = successNextMessageFreeText;
        return this;
    }

    /**
     * Works like the success setter but fills the failure screen's flag and fields, again
     * returning this for chaining.
     */
    public VerifyPinFlow setFailNextMessageData(int failNextMessageDisplayTimeout, int failNextMessageIdentifier, FreeText failNextMessageFreeText) {
        this.failNextMessage = true;
        this.failNextMessageDisplayTimeout = failNextMessageDisplayTimeout;
        this.failNextMessageIdentifier = failNextMessageIdentifier;
        this.failNextMessageFreeText = failNextMessageFreeText;
        return this;
    }

    public void send(Terminal terminal) {
        // The unset follow-up values, 0 and null, are still passed along with their false flags.
        transactionHelper.verifyPinFlow(terminal, encryptedPin, language, displayTimeout, maximumTries, keepSession, freeText, successNextMessage, successNextMessageDisplayTimeout, successNextMessageIdentifier, successNextMessageFreeText, failNextMessage, failNextMessageDisplayTimeout, failNextMessageIdentifier, failNextMessageFreeText, listener);
    }

}
