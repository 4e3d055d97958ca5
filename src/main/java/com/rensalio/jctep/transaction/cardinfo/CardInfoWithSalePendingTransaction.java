package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.Terminal;

/**
 * Retrieves card information for a sale that is performed afterwards.
 */
public class CardInfoWithSalePendingTransaction {

    protected CardInfoTransactionHelper transactionHelper = CardInfoTransactionHelper.create();
    protected CardInfoListener listener;
    /**
     * This is boxed so that null can mean no timeout. Only the two-argument constructor sets it.
     */
    protected Integer recognitionTimeout;

    protected CardInfoWithSalePendingTransaction() {
    }

    /**
     * Constructor with parametrs
     * @param listener Listener instance
     */
    public CardInfoWithSalePendingTransaction(CardInfoListener listener) {
        this();
        this.listener = listener;
    }

    /**
     * Constructor with a card recognition timeout
     * @param recognitionTimeout The time-out for recognising the card
     * @param listener Listener instance
     */
    public CardInfoWithSalePendingTransaction(int recognitionTimeout, CardInfoListener listener) {
        this();
        this.listener = listener;
        this.recognitionTimeout = recognitionTimeout;
    }

    /**
     * Sends the transaction to the terminal
     * @param terminal Terminal to handle the operation
     */
    public void send(Terminal terminal) {
        // Null selects the variant without a timeout. Any assigned value, including zero, goes to
        // the timeout variant.
        if (recognitionTimeout == null) {
            transactionHelper.cardInfoWithSale(terminal, listener);
        } else {
            // The value is unboxed here; the null case has already been routed by the branch
            // above.
            transactionHelper.cardInfoWithSale(terminal, recognitionTimeout, listener);
        }
    }
}
