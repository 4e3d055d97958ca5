/*
 * Callback that receives the result of a card-info transaction.
 */
package com.rensalio.jctep.transaction.cardinfo;

public interface CardInfoListener {
	void cardInfoResult(CardInfoResult result);
}
