/*
 * Callback that receives the result of a print-ticket request.
 */
package com.rensalio.jctep.transaction.ticket;

public interface PrintTicketListener {
    /**
     * @noinspection unused
     */
    void transactionResult(PrintTicketResult transactionResult);
}
