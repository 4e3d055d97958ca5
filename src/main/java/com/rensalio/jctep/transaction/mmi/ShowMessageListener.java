/*
 * Callback that receives the result of a show-message request.
 */
package com.rensalio.jctep.transaction.mmi;

public interface ShowMessageListener {
    void transactionResult(ShowMessageResult result);
}
