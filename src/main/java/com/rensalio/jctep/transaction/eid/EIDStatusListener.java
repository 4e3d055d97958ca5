package com.rensalio.jctep.transaction.eid;

/**
 * Implemented by the caller. It receives the result of one getStatus call made through send.
 */
public interface EIDStatusListener {
    /**
     * This method is called after EIDStatusTransaction.send() method call has ended.
     */
    void transactionResult(EIDStatusResult result);
}
