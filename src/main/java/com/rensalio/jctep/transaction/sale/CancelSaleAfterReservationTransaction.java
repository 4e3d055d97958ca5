/*
 * Builds a request to cancel a sale that followed a reservation, for an amount and authorization
 * code, tagged with AuthorizedSaleAction.CANCEL_SALE_AFTER_RESERVATION. A caller picks a
 * constructor and may then chain the fluent setters. Each setter writes one protected field
 * inherited from AbstractAuthorizedSaleTransaction, or adds to its brand filter, and returns this.
 * getAction() supplies the fixed action kind. The setters can be called in any order; each call
 * overwrites only the field it names.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class CancelSaleAfterReservationTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * Passes a listener whose transactionResult does nothing, so results are dropped unless
     * set(AuthorizedSaleListener) installs another one.
     */
    public CancelSaleAfterReservationTransaction(double amount, String authorizationCode) {
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override public void transactionResult(AuthorizedSaleResult result) {}
        });
    }

    public CancelSaleAfterReservationTransaction(double amount, String authorizationCode,
                                                 AuthorizedSaleListener listener) {
        super(amount, authorizationCode, listener);
    }

    /**
     * The deprecated overloads only forward extra values to the matching base constructor. The
     * same values can also be set afterwards with the chained setters.
     */
    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String authorizationCode,
                             String merchantReference, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, listener);
    }

    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String authorizationCode,
                             String merchantReference, byte[] discretionaryData,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String authorizationCode,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String authorizationCode,
                             String merchantReference,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String authorizationCode,
                             String merchantReference, byte[] discretionaryData,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData,
              saleSystemActionIdentifier, listener);
    }

    /**
     * Replaces the listener given at construction and returns this for chaining.
     */
    public CancelSaleAfterReservationTransaction set(AuthorizedSaleListener listener) {
        this.listener = listener;
        return this;
    }

    public CancelSaleAfterReservationTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public CancelSaleAfterReservationTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Here discretionary data is taken through an overload of set rather than a named setter. The
     * array reference is kept, not copied.
     */
    public CancelSaleAfterReservationTransaction set(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds to the inherited filter collection, so repeated calls accumulate brands instead of
     * replacing them.
     */
    public CancelSaleAfterReservationTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    /**
     * A plain assignment despite the add prefix: only the array from the last call is kept.
     */
    public CancelSaleAfterReservationTransaction addProprietaryData(byte[] data) {
        proprietaryData = data;
        return this;
    }

    public CancelSaleAfterReservationTransaction setAcquirerToken(String acquirerToken){
        this.acquirerToken = acquirerToken;
        return this;
    }

    public CancelSaleAfterReservationTransaction setRequestAcquirerToken(boolean requestAcquirerToken){
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public CancelSaleAfterReservationTransaction setRequestCardToken(boolean requestCardToken){
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * This constant is what sets this class apart from its sibling authorized-sale transactions.
     */
    protected AuthorizedSaleAction getAction() {
        return AuthorizedSaleAction.CANCEL_SALE_AFTER_RESERVATION;
    }
}
