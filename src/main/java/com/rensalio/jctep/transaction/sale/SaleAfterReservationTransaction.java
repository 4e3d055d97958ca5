/*
 * Builds a sale request that carries an amount plus an authorization code, on
 * AbstractAuthorizedSaleTransaction, and reports SALE_AFTER_RESERVATION from getAction. The
 * constructors pass both values to the base. Chained setters then fill in inherited optional
 * fields, and each returns this so calls can be strung together.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class SaleAfterReservationTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * Both values are required. The listener supplied here ignores the result until
     * set(AuthorizedSaleListener) replaces it.
     */
    public SaleAfterReservationTransaction(double amount, String authorizationCode) {
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override
            public void transactionResult(AuthorizedSaleResult result) {}
        });
    }

    public SaleAfterReservationTransaction(double amount, String authorizationCode, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, listener);
    }

    /**
     * The deprecated constructors forward their extra arguments to matching base constructors. The
     * chained setters also cover merchant reference, discretionary data and action identifier.
     */
    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, String merchantReference,
                                           AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, listener);
    }

    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, String merchantReference,
                                           byte[] discretionaryData, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifier,
                                 AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, String merchantReference,
                                           SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, String merchantReference,
                                           byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    public SaleAfterReservationTransaction set(AuthorizedSaleListener listener) {
        this.listener = listener;
        return this;
    }

    public SaleAfterReservationTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public SaleAfterReservationTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Stores the array reference as given, so later changes made by the caller show through.
     */
    public SaleAfterReservationTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds to the inherited brand filter, so several calls accumulate entries.
     */
    public SaleAfterReservationTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    /**
     * Despite its name, this replaces any earlier array instead of appending to it.
     */
    public SaleAfterReservationTransaction addProprietaryData(byte[] data) {
        proprietaryData = data;
        return this;
    }

    /**
     * These three setters override base methods with a narrower return type, so a chain keeps the
     * SaleAfterReservationTransaction type. The setters above them are not marked as overrides.
     */
    @Override
    public SaleAfterReservationTransaction setAcquirerToken(String acquirerToken) {
        this.acquirerToken = acquirerToken;
        return this;
    }

    @Override
    public SaleAfterReservationTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    @Override
    public SaleAfterReservationTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * Chooses SALE_AFTER_RESERVATION from AuthorizedSaleAction, which is a separate enum from
     * SaleAction.
     */
    @Override
    protected AuthorizedSaleAction getAction() {
        return AuthorizedSaleAction.SALE_AFTER_RESERVATION;
    }
}
