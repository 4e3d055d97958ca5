/*
 * Callback that is handed a LastTransactionStatusResult through transactionResult.
 */
package com.rensalio.jctep.transaction.sale;

public interface LastTransactionStatusListener extends AbstractSaleListener {
    void transactionResult(LastTransactionStatusResult result);
}
