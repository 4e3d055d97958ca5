/*
 * Pairs a listener with a helper from EIDDataHelper.create(); send passes the terminal and
 * listener to the helper's getData.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

public class EIDDataTransaction {

    protected EIDDataHelper transactionHelper = EIDDataHelper.create();

    protected EIDDataListener listener;

    /**
     * Leaves listener null.
     */
    protected EIDDataTransaction() {
    }

    public EIDDataTransaction(EIDDataListener listener) {
        this();
        this.listener = listener;
    }

    public void send(Terminal terminal) {
        transactionHelper.getData(terminal, listener);
    }

}
