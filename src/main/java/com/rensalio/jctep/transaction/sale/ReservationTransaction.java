/*
 * Builds a reservation request on AbstractSaleTransaction with the same chained setters as a
 * refund, and reports RESERVATION from getAction.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class ReservationTransaction extends AbstractSaleTransaction {

    /**
     * The default listener discards the result; call set(SaleListener) to receive it.
     */
    public ReservationTransaction(double amount) {
        super(amount, new SaleListener() {
            @Override
            public void transactionResult(SaleResult result) {}
        });
    }

    /**
     * Unlike the constructors below, this amount-and-listener form is not deprecated.
     */
    public ReservationTransaction(double amount, SaleListener listener) {
        super(amount, listener);
    }

    @Deprecated
    public ReservationTransaction(double amount, String merchantReference, SaleListener listener) {
        super(amount, merchantReference, listener);
    }

    @Deprecated
    public ReservationTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public ReservationTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public ReservationTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
                                 SaleListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    public ReservationTransaction set(SaleListener listener) {
        this.listener = listener;
        return this;
    }

    public ReservationTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public ReservationTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Stores the caller's array by reference, so changing that array afterwards changes what this
     * transaction holds.
     */
    public ReservationTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Each call adds one brand to the inherited filter, and earlier entries remain.
     */
    public ReservationTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    /**
     * Assigns rather than appends: only the last array passed in is kept.
     */
    public ReservationTransaction addProprietaryData(byte[] data) {
        proprietaryData = data;
        return this;
    }

    /**
     * Each token flag setter overwrites the inherited field, so the last call wins.
     */
    public ReservationTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public ReservationTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * Selects RESERVATION among the SaleAction values. This is the only behaviour that sets this
     * class apart from RefundTransaction.
     */
    @Override
    protected SaleAction getAction() {
        return SaleAction.RESERVATION;
    }
}
