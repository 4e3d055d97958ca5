/*
 * Callback through which ending a session hands back its EIDEndSessionResult.
 */
package com.rensalio.jctep.transaction.eid;

public interface EIDEndSessionListener {

    void transactionResult(EIDEndSessionResult result);

}
