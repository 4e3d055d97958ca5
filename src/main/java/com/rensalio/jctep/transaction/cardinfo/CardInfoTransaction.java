package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.Terminal;

/**
 * Asks the customer to insert/show a payment card and reports the card information.
 */

public class CardInfoTransaction {

    /**
     * Each transaction creates its own native helper when it is constructed, so create() runs once
     * per instance.
     */
    protected CardInfoTransactionHelper transactionHelper = CardInfoTransactionHelper.create();
    protected CardInfoListener listener;

    protected CardInfoTransaction() {

    }

    /**
     * Constructor with parameters
     * @param listener Listener instance
     */
    public CardInfoTransaction(CardInfoListener listener) {
        this();
        this.listener = listener;
    }

    /**
     * Get information about the card introduced by the user.
     * @param terminal Terminal to handle the operation
     */
    public void send(Terminal terminal) {
        // The listener field is read at send time, and the result is delivered to it rather than
        // returned.
        transactionHelper.cardInfo(terminal, listener);
    }

}
