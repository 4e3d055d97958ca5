/*
 * A plain sale request. It fixes the action to SaleAction.SALE, passes construction on to
 * AbstractSaleTransaction, and offers setters that overwrite inherited request fields. Each setter
 * returns this, so calls such as new SaleTransaction(10.0).setMerchantReference(ref).set(listener)
 * can be chained.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class SaleTransaction extends AbstractSaleTransaction {

    @Override
    protected SaleAction getAction() {
        // The same fixed action for every instance, which is what separates this class from other
        // AbstractSaleTransaction subclasses.
        return SaleAction.SALE;
    }

    public SaleTransaction(double amount) {
        // With no listener given, results reach this empty callback and are dropped, unless
        // set(SaleListener) later replaces it.
        super(amount, new SaleListener() {
            @Override
            public void transactionResult(SaleResult result) {
            }
        });
    }

    public SaleTransaction(double amount, SaleListener listener) {
        super(amount, listener);
    }

    @Deprecated
    public SaleTransaction(double amount, String merchantReference, SaleListener listener) {
        super(amount, merchantReference, listener);
    }

    @Deprecated
    public SaleTransaction(double amount, String merchantReference,
                           SaleSystemActionIdentifier saleSystemActionIdentifier,
                           SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public SaleTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public SaleTransaction(double amount, String merchantReference,
                           byte[] discretionaryData,
                           SaleSystemActionIdentifier saleSystemActionIdentifier,
                           SaleListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * Overwrites the listener given at construction, including the no-op one from the amount-only
     * constructor.
     */
    public SaleTransaction set(SaleListener listener) {
        this.listener = listener;
        return this;
    }

    public SaleTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public SaleTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    public SaleTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds to the inherited filter collection on each call, so filters accumulate across calls
     * instead of replacing one another.
     */
    public SaleTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    public SaleTransaction addProprietaryData(byte[] data) {
        // Replaces any previously stored array rather than appending to it; the caller's array is
        // stored by reference, not copied.
        this.proprietaryData = data;
        return this;
    }

    /**
     * Overrides a base-class method and narrows its return type to SaleTransaction, so chaining
     * keeps this type.
     */
    @Override
    public SaleTransaction setAcquirerDiscretionaryData(String data) {
        this.acquirerDiscretionaryData = data;
        return this;
    }

    public SaleTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public SaleTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }
}
