/*
 * Ties a listener to a helper built by CardInfoTransactionHelper.create() when the object is made;
 * send forwards the given terminal and that listener to the helper's checkCardValidity.
 */
package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.Terminal;

public class CheckCardValidityTransaction {

    protected CardInfoTransactionHelper transactionHelper = CardInfoTransactionHelper.create();

    protected CheckCardValidityListener listener;

    /**
     * Leaves listener null, so send passes null.
     */
    protected CheckCardValidityTransaction() {
    }

    public CheckCardValidityTransaction(CheckCardValidityListener listener) {
        this();
        this.listener = listener;
    }

    public void send(Terminal terminal) {
        transactionHelper.checkCardValidity(terminal, listener);
    }

}
