/*
 * Callback contract for a sale that asks the caller to confirm product delivery.
 */
package com.rensalio.jctep.transaction.sale;

public interface SaleWithDeliveryConfirmationListener extends AbstractSaleListener {

    void transactionResult(SaleResult saleResult);

    ProductDeliveryBlockReturnValue confirmation(SaleResult saleResult);

}
