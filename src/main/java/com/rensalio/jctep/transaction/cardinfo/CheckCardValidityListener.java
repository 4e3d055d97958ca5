/*
 * Callback that receives the result of a card validity check.
 */
package com.rensalio.jctep.transaction.cardinfo;

public interface CheckCardValidityListener {
	void checkValidityResult(CheckCardValidityResult result);
}
