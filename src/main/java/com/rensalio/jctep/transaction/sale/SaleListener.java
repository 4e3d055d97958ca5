/*
 * Callback taking a SaleResult, built on the shared AbstractSaleListener base.
 */
package com.rensalio.jctep.transaction.sale;

public interface SaleListener extends AbstractSaleListener {

    void transactionResult(SaleResult result);
}
