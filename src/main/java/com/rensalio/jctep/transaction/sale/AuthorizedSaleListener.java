/*
 * Callback that receives the result of an authorized sale action.
 */
package com.rensalio.jctep.transaction.sale;

public interface AuthorizedSaleListener extends AbstractSaleListener {
    void transactionResult(AuthorizedSaleResult result);
}
