/*
 * Sends a cancel-verify-PIN request to a terminal through a helper that is created along with each
 * instance.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

public class CancelVerifyPin {

    protected CancelVerifyPinHelper transactionHelper = CancelVerifyPinHelper.create();

    public void send(Terminal terminal) {
        transactionHelper.cancelVerifyPin(terminal);
    }



}
