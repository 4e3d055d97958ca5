package com.rensalio.jctep.transaction.eid;

/**
 * Implemented by the caller. It receives the result of one startSession call made through send.
 */
public interface EIDStartSessionListener {
    /**
     * This method is called after EIDStartSessionTransaction.send() method call has ended.
     */
    void transactionResult(EIDStartSessionResult result);
}
