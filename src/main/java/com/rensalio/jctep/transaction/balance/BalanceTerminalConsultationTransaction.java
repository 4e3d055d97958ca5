package com.rensalio.jctep.transaction.balance;

import com.rensalio.jctep.Terminal;

/**
 * Balance consultation transaction for an acquirer on a terminal.
 */
public class BalanceTerminalConsultationTransaction {

        /**
         * Each transaction creates its own native helper when it is constructed, so create() runs
         * once per instance.
         */
        protected BalanceTerminalConsultationTransactionHelper transactionHelper = BalanceTerminalConsultationTransactionHelper.create();
        protected BalanceTerminalConsultationListener listener;
        protected String acquirerIdentifier;

        /**
         * Leaves the listener and acquirer null. send passes whatever the fields hold when it is
         * called.
         */
        protected BalanceTerminalConsultationTransaction(){}

        /**
         * Constructor with all parameters
         * @param acquirerIdentifier Acquirer identifier
         * @param listener Listener instance
         */
        public BalanceTerminalConsultationTransaction(String acquirerIdentifier, BalanceTerminalConsultationListener listener) {
            this();
            this.listener = listener;
            this.acquirerIdentifier = acquirerIdentifier;
        }

        /**
         * Performs a balance consultation transaction using the specified terminal
         * @param terminal Terminal to handle the operation
         */
        public void send(Terminal terminal) {
            // The fields are read at send time, so values a subclass assigns after construction
            // are the ones used.
            transactionHelper.balanceConsultation(terminal, acquirerIdentifier, listener);
        }
}
