/*
 * Callback through which an identity data read hands back its EIDDataResult.
 */
package com.rensalio.jctep.transaction.eid;

public interface EIDDataListener {

    void transactionResult(EIDDataResult result);

}
