/*
 * Asks the terminal for the status of the last transaction by handing the terminal and the stored
 * listener to a SaleTransactionHelper created in the constructor. The protected no-argument
 * constructor leaves the listener null.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.Terminal;

public class LastTransactionStatusTransaction {

    protected LastTransactionStatusListener listener;

    protected SaleTransactionHelper saleTransactionHelper;

    protected LastTransactionStatusTransaction() {
        saleTransactionHelper = SaleTransactionHelper.create();
    }

    public LastTransactionStatusTransaction(LastTransactionStatusListener listener) {
        this();

        this.listener = listener;
    }

    public void send(Terminal terminal) {
        saleTransactionHelper.getLastTransaction(terminal, listener);
    }
}
