package com.rensalio.jctep.transaction.serviceinformation;

import com.rensalio.jctep.Terminal;

/**
 * In order to perform the request make sure you use the {@linkplain #send(Terminal)} method on a {@linkplain
 * ServiceInformationTransaction} instance
 *
 * <p/>The class is used to compose the necessary steps for a service information request through the protocol used to
 * communicate with a EFTPOS terminal.
 */
public class ServiceInformationTransaction {
    /**
     * @noinspection FieldCanBeLocal
     */
    protected ServiceInformationHelper transactionHelper;
    protected ServiceInformationListener listener;
    protected ServiceInformationActionRequest actionRequest;

    /**
     * Creates the native helper but leaves listener and actionRequest null, for subclasses that
     * set them themselves.
     */
    protected ServiceInformationTransaction() {
        transactionHelper = ServiceInformationHelper.create();
    }

    /**
     * @param listener Callback that will be used to announce the result of the operation.
     */
    public ServiceInformationTransaction(ServiceInformationListener listener) {
        this();
        this.listener = listener;
    }

    /**
     * Default value for this is <b>null</b>.
     *
     * @param actionRequest
     */
    public ServiceInformationTransaction addRequestForAction(ServiceInformationActionRequest actionRequest) {
        // Overwrites any earlier request and returns this for chaining.
        this.actionRequest = actionRequest;
        return this;
    }

    /**
     * Sends the transaction to the given terminal.
     */
    public void send(Terminal terminal) {
        // Passes the fields as they are, including a null actionRequest or listener; each call
        // sends a new request through the same helper.
        transactionHelper.requestInformation(terminal, actionRequest, listener);
    }
}
