/*
 * Lists the services a financial counter can account; FinancialCounterInfo.isServiceLinked takes
 * one of them to test.
 */
package com.rensalio.jctep.transaction.balance;

public enum FinancialCounterInfoAccountedServices {

	SALE_SERVICE,

	CASH_ADVANCE_SERVICE,

	RESERVATION_SERVICE,

	SALE_AFTER_RESERVATION_SERVICE,

	CARD_VALIDITY_CHECK_SERVICE,

	REFUND_SERVICE,

	DEFERRED_SALE_SERVICE,

	EXTRA_ON_SALE_SERVICE,

	CANCELLATION_SERVICE
}
