/*
 * Pairs a listener with a helper from EIDPictureHelper.create(); send passes the terminal and
 * listener to the helper's getPicture.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

public class EIDPictureTransaction {

    protected EIDPictureHelper transactionHelper = EIDPictureHelper.create();

    protected EIDPictureListener listener;

    /**
     * Leaves listener null, so send then passes null.
     */
    protected EIDPictureTransaction() {
    }

    public EIDPictureTransaction(EIDPictureListener listener) {
        this();
        this.listener = listener;
    }

    public void send(Terminal terminal) {
        transactionHelper.getPicture(terminal, listener);
    }

}
