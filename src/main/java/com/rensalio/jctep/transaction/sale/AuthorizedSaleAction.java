/*
 * Kinds of actions that refer back to an earlier authorization code.
 */
package com.rensalio.jctep.transaction.sale;

enum AuthorizedSaleAction {
    SALE_AFTER_VOICE_REFERRAL,
    SALE_AFTER_RESERVATION,
    CASH_ADVANCE_AFTER_VOICE_REFERRAL,
    CANCEL_SALE,
    CANCEL_RESERVATION,
    CANCEL_SALE_AFTER_RESERVATION,
    CANCEL_CASH_ADVANCE,
}
