/*
 * Builds a refund request on AbstractSaleTransaction. The constructor takes the amount, chained
 * setters fill in inherited optional fields and return this, and getAction marks the request as
 * REFUND.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class RefundTransaction extends AbstractSaleTransaction {

    /**
     * Installs a listener that ignores the result, so the inherited listener is not null until
     * set(SaleListener) replaces it.
     */
    public RefundTransaction(double amount) {
        super(amount, new SaleListener() {
            @Override
            public void transactionResult(SaleResult result) {}
        });
    }

    /**
     * Every listener-taking constructor here is deprecated; the chained setters set merchant
     * reference, discretionary data and action identifier after the amount-only constructor.
     */
    @Deprecated
    public RefundTransaction(double amount, SaleListener listener) {
        super(amount, listener);
    }

    @Deprecated
    public RefundTransaction(double amount, String merchantReference, SaleListener listener) {
        super(amount, merchantReference, listener);
    }

    @Deprecated
    public RefundTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public RefundTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public RefundTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
                                 SaleListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    public RefundTransaction set(SaleListener listener) {
        this.listener = listener;
        return this;
    }

    public RefundTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public RefundTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Keeps a reference to the caller's array, so later changes to that array are seen by this
     * transaction.
     */
    public RefundTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Calls add on the inherited filter, so repeated calls add more brands instead of replacing
     * the earlier one.
     */
    public RefundTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    /**
     * Despite the name, this assigns rather than appends: a second call replaces the first array.
     */
    public RefundTransaction addProprietaryData(byte[] data) {
        proprietaryData = data;
        return this;
    }

    public RefundTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public RefundTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    @Override
    protected SaleAction getAction() {
        return SaleAction.REFUND;
    }
}
