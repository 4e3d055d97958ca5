/*
 * Callback that receives the result of a balance terminal consultation.
 */
package com.rensalio.jctep.transaction.balance;

public interface BalanceTerminalConsultationListener {
    void transactionResult(BalanceTerminalConsultationResult result);
}
