/*
 * Builds a request to cancel a sale for an amount and authorization code, tagged with
 * AuthorizedSaleAction.CANCEL_SALE. A caller picks a constructor and may then chain the fluent
 * setters. Each setter writes one protected field inherited from
 * AbstractAuthorizedSaleTransaction, or adds to its brand filter, and returns this. getAction()
 * supplies the fixed action kind. The setters can be called in any order; each call overwrites
 * only the field it names.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class CancelSaleTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * Passes a listener that ignores results, so nothing is reported unless
     * set(AuthorizedSaleListener) replaces it.
     */
    public CancelSaleTransaction(double amount, String authorizationCode) {
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override public void transactionResult(AuthorizedSaleResult result) {}
        });
    }

    public CancelSaleTransaction(double amount, String authorizationCode,
                                 AuthorizedSaleListener listener) {
        super(amount, authorizationCode, listener);
    }

    /**
     * The deprecated overloads only forward extra values to the base constructor. The chained
     * setters can supply the same values.
     */
    @Deprecated
    public CancelSaleTransaction(double amount, String authorizationCode,
                             String merchantReference, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, listener);
    }

    @Deprecated
    public CancelSaleTransaction(double amount, String authorizationCode,
                             String merchantReference, byte[] discretionaryData,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public CancelSaleTransaction(double amount, String authorizationCode,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CancelSaleTransaction(double amount, String authorizationCode,
                             String merchantReference,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CancelSaleTransaction(double amount, String authorizationCode,
                             String merchantReference, byte[] discretionaryData,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData,
              saleSystemActionIdentifier, listener);
    }

    /**
     * Replaces the listener given at construction and returns this for chaining.
     */
    public CancelSaleTransaction set(AuthorizedSaleListener listener) {
        this.listener = listener;
        return this;
    }

    public CancelSaleTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public CancelSaleTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through this
     * transaction.
     */
    public CancelSaleTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Accumulates brands across calls, unlike the overwriting set methods.
     */
    public CancelSaleTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    /**
     * A plain assignment despite the add prefix: a later call replaces the earlier array.
     */
    public CancelSaleTransaction addProprietaryData(byte[] data) {
        proprietaryData = data;
        return this;
    }

    public CancelSaleTransaction setAcquirerToken(String acquirerToken){
        this.acquirerToken = acquirerToken;
        return this;
    }

    public CancelSaleTransaction setRequestAcquirerToken(boolean requestAcquirerToken){
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public CancelSaleTransaction setRequestCardToken(boolean requestCardToken){
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * This constant is what sets this class apart from the other authorized-sale transactions.
     */
    protected AuthorizedSaleAction getAction() {
        return AuthorizedSaleAction.CANCEL_SALE;
    }
}
