/*
 * Package-private kinds of sale request that the transaction classes return from getAction.
 */
package com.rensalio.jctep.transaction.sale;

enum SaleAction {

    SALE, SALE_WITH_DELIVERY_CONFIRMATION, RESERVATION, REFUND, CASH_ADVANCE
}
