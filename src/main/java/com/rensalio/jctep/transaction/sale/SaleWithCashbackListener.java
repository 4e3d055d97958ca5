/*
 * Callback interface through which a cashback sale hands over its SaleWithCashbackResult.
 */
package com.rensalio.jctep.transaction.sale;

public interface SaleWithCashbackListener extends AbstractSaleListener {

    void transactionResult(SaleWithCashbackResult result);
}
