package com.rensalio.jctep.transaction.ticket;

import com.rensalio.jctep.Terminal;

/**
 * In order to perform a print ticket transaction make
 * sure you use the {@linkplain #send(Terminal)} method on a {@linkplain PrintTicketTransaction} instance
 *
 * <p/>The class is used to compose the necessary steps for a ticket print request through the protocol used to
 * communicate with a EFTPOS terminal.
 */
public class PrintTicketTransaction {
    /**
     * @noinspection FieldCanBeLocal
     */
    protected PrintTicketTransactionHelper transactionHelper;
    protected PrintTicketListener listener;
    /**
     * @noinspection FieldCanBeLocal
     */
    protected String ticketText;

    /**
     * Creates the native helper but leaves ticketText and listener null.
     */
    protected PrintTicketTransaction() {
        transactionHelper = PrintTicketTransactionHelper.create();
    }

    /**
     * @param ticketText Valid <code>MTI 0500</code>, <code>FS 42</code>, <code>'OP'</code> subfield message send to 3rd
     *                   party terminal will print relevant section
     * @param listener   Callback that will be used to announce the result of the operation.
     */
    public PrintTicketTransaction(String ticketText, PrintTicketListener listener) {
        this();
        this.listener = listener;
        // ticketText is stored as given; its format is not checked here.
        this.ticketText = ticketText;
    }

    /**
     * Sends the transaction to the given terminal.
     */
    public void send(Terminal terminal) {
        // Sends the stored text unchanged; each call issues a new print request through the same
        // helper.
        transactionHelper.printTicket(terminal, ticketText, listener);
    }
}
