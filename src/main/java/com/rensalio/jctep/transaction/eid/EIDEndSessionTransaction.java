/*
 * Pairs a listener with a helper from EIDEndSessionHelper.create(); send passes the terminal and
 * listener to the helper's endSession.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

public class EIDEndSessionTransaction {

    protected EIDEndSessionHelper transactionHelper = EIDEndSessionHelper.create();

    protected EIDEndSessionListener listener;

    /**
     * Leaves listener null.
     */
    protected EIDEndSessionTransaction() {
    }

    public EIDEndSessionTransaction(EIDEndSessionListener listener) {
        this();
        this.listener = listener;
    }

    public void send(Terminal terminal) {
        transactionHelper.endSession(terminal, listener);
    }

}
