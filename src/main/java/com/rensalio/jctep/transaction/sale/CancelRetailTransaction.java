/*
 * Sends a retail cancel to a terminal. The constructor creates a SaleTransactionHelper and keeps
 * the listener, and send(terminal) hands both to cancelRetail.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.Terminal;

public class CancelRetailTransaction {

    protected SaleTransactionHelper transactionHelper;
    protected CancelRetailListener listener;

    protected CancelRetailTransaction() {
        transactionHelper = SaleTransactionHelper.create();
    }

    public CancelRetailTransaction(CancelRetailListener listener) {
        this();
        this.listener = listener;
    }

    public void send(Terminal terminal) {
        transactionHelper.cancelRetail(terminal, listener);
    }
}
