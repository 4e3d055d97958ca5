/*
 * Callback that receives the result of a PIN verification request.
 */
package com.rensalio.jctep.transaction.mmi;

public interface VerifyPinListener {
    void transactionResult(VerifyPinResult result);
}
