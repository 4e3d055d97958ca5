package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

/**
 * Class that defines a transaction to interact with an eID card
 * to get status information.
 */
public class EIDStatusTransaction {
    protected EIDStatusHelper transactionHelper;

    protected EIDStatusListener listener;

    /**
     * The public constructor chains here, so the helper exists before the listener is set.
     */
    protected EIDStatusTransaction() {
        transactionHelper = EIDStatusHelper.create();
    }

    /**
     * @param listener A callback method that will be called upon receiving the transaction result
     */
    public EIDStatusTransaction(EIDStatusListener listener) {
        this();
        this.listener = listener;
    }

    /**
     * This method starts the transaction.
     */
    public void send(Terminal terminal) {
        // No check here. A null terminal or listener goes to the helper unchanged.
        transactionHelper.getStatus(terminal, listener);
    }
}
