/*
 * Callback that is handed a CancelRetailResult through transactionResult.
 */
package com.rensalio.jctep.transaction.sale;

public interface CancelRetailListener extends AbstractSaleListener {
    void transactionResult(CancelRetailResult result);
}
