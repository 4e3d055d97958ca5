package com.rensalio.jctep.transaction.eid;

/**
 * Implemented by the caller. It receives the result of one signData call made through send.
 */
public interface EIDSignDataListener {
    /**
     * This method is called after EIDSignDataTransaction.send() method call has ended.
     */
    void transactionResult(EIDSignDataResult result);
}
