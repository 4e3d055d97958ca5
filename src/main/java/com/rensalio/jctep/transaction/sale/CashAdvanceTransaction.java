/*
 * Builds a cash-advance request that needs only an amount, tagged with SaleAction.CASH_ADVANCE. It
 * extends AbstractSaleTransaction rather than the authorized variant, so no authorization code is
 * taken. A caller picks a constructor and may chain the fluent setters. Each setter writes one
 * inherited protected field, or adds to the brand filter, and returns this.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class CashAdvanceTransaction extends AbstractSaleTransaction {

    /**
     * Passes a listener whose transactionResult does nothing, so results are dropped unless
     * set(SaleListener) replaces it.
     */
    public CashAdvanceTransaction(double amount) {
        super(amount, new SaleListener() {
            @Override public void transactionResult(SaleResult result) {}
        });
    }

    public CashAdvanceTransaction(double amount, SaleListener listener) {
        super(amount, listener);
    }

    /**
     * The deprecated overloads only forward extra values to the base constructor. The chained
     * setters can supply the same values.
     */
    @Deprecated
    public CashAdvanceTransaction(double amount, String merchantReference, SaleListener listener) {
        super(amount, merchantReference, listener);
    }

    @Deprecated
    public CashAdvanceTransaction(double amount, String merchantReference,
                           SaleSystemActionIdentifier saleSystemActionIdentifier,
                           SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CashAdvanceTransaction(double amount, String merchantReference,
                           byte[] discretionaryData, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public CashAdvanceTransaction(double amount, String merchantReference,
                           byte[] discretionaryData,
                           SaleSystemActionIdentifier saleSystemActionIdentifier,
                           SaleListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    public CashAdvanceTransaction set(SaleListener listener) {
        this.listener = listener;
        return this;
    }

    public CashAdvanceTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public CashAdvanceTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Keeps the caller's array reference, not a copy.
     */
    public CashAdvanceTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Accumulates brands across calls instead of replacing them.
     */
    public CashAdvanceTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    /**
     * A plain assignment despite the add prefix: only the last array is kept.
     */
    public CashAdvanceTransaction addProprietaryData(byte[] data) {
        proprietaryData = data;
        return this;
    }

    public CashAdvanceTransaction setRequestAcquirerToken(boolean requestAcquirerToken){
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public CashAdvanceTransaction setRequestCardToken(boolean requestCardToken){
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * Fixed action kind for this sale transaction.
     */
    protected SaleAction getAction() {
        return SaleAction.CASH_ADVANCE;
    }
}
