/*
 * Empty marker type; AuthorizedSaleListener extends it.
 */
package com.rensalio.jctep.transaction.sale;

interface AbstractSaleListener {
}
