/*
 * Asks a terminal to reset its screen through a helper that is created with each instance.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

public class ResetScreen {

    protected ResetScreenHelper transactionHelper = ResetScreenHelper.create();

    public void send(Terminal terminal) {
        transactionHelper.resetScreen(terminal);
    }



}
