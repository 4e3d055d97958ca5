/*
 * Two-valued outcome, rejected or accepted, of a product delivery block.
 */
package com.rensalio.jctep.transaction.sale;

public enum ProductDeliveryBlockReturnValue {

    REJECTED,
    ACCEPTED
}
