/*
 * Builds a request to cancel a reservation for a given amount and authorization code, tagged with
 * AuthorizedSaleAction.CANCEL_RESERVATION. A caller picks a constructor and may then chain the
 * fluent setters. Each setter writes one protected field inherited from
 * AbstractAuthorizedSaleTransaction, or adds to its brand filter, and returns this. getAction()
 * supplies the fixed action kind. The setters can be called in any order; each call overwrites
 * only the field it names.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class CancelReservationTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * Passes a listener whose transactionResult does nothing, so any result handed to it is
     * dropped unless set(AuthorizedSaleListener) replaces it.
     */
    public CancelReservationTransaction(double amount, String authorizationCode) {
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override public void transactionResult(AuthorizedSaleResult result) {}
        });
    }

    public CancelReservationTransaction(double amount, String authorizationCode,
                                        AuthorizedSaleListener listener) {
        super(amount, authorizationCode, listener);
    }

    /**
     * The deprecated overloads only forward extra values to the matching base constructor.
     * Merchant reference, discretionary data and sale-system action identifier can also be given
     * through the chained setters below.
     */
    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode,
                             String merchantReference, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, listener);
    }

    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode,
                             String merchantReference, byte[] discretionaryData,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode,
                             String merchantReference,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode,
                             String merchantReference, byte[] discretionaryData,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData,
              saleSystemActionIdentifier, listener);
    }

    /**
     * Replaces the listener given at construction. Returning this lets calls chain, e.g. new
     * CancelReservationTransaction(12.50, code).set(listener).setMerchantReference(ref).
     */
    public CancelReservationTransaction set(AuthorizedSaleListener listener) {
        this.listener = listener;
        return this;
    }

    public CancelReservationTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public CancelReservationTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Keeps the caller's array reference, not a copy, so later changes to that array are seen
     * through this transaction.
     */
    public CancelReservationTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Unlike the set methods, this adds to the inherited filter collection, so repeated calls
     * accumulate brands.
     */
    public CancelReservationTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    /**
     * Despite the add prefix this is a plain assignment: a second call replaces the first array
     * instead of appending to it.
     */
    public CancelReservationTransaction addProprietaryData(byte[] data) {
        proprietaryData = data;
        return this;
    }

    public CancelReservationTransaction setAcquirerToken(String acquirerToken){
        this.acquirerToken = acquirerToken;
        return this;
    }

    public CancelReservationTransaction setRequestAcquirerToken(boolean requestAcquirerToken){
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public CancelReservationTransaction setRequestCardToken(boolean requestCardToken){
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * This constant is what sets this class apart from the other AbstractAuthorizedSaleTransaction
     * subclasses, whose constructors and setters are otherwise alike.
     */
    protected AuthorizedSaleAction getAction() {
        return AuthorizedSaleAction.CANCEL_RESERVATION;
    }
}
