package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

/**
 * Cancels a cash advance that is identified by amount and authorization code. Optional values are
 * set through the chained setters.
 */
public class CancelCashAdvanceTransaction extends AbstractAuthorizedSaleTransaction {
    /**
     * The placeholder listener discards the result. Callers who need the outcome must call
     * set(AuthorizedSaleListener) before send.
     */
    public CancelCashAdvanceTransaction(double amount, String authorizationCode) {
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override
            public void transactionResult(AuthorizedSaleResult result) {
            }
        });
    }

    /**
     * The listener-taking constructors remain for existing callers. The two-argument constructor
     * plus setters covers the same fields.
     */
    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, listener);
    }

    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, String merchantReference, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, listener);
    }

    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * Sets the Listener
     *
     * @param listener
     * @return
     */
    public CancelCashAdvanceTransaction set(AuthorizedSaleListener listener) {
        // set is overloaded for a listener and for an identifier. A bare null argument is
        // ambiguous and does not compile, so it must be cast.
        this.listener = listener;
        return this;
    }

    /**
     * Sets the ‘merchantReference’ specified by the caller (must correspond to the same specified in the original transaction request)
     *
     * @param merchantReference
     * @return
     */
    public CancelCashAdvanceTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * Sets the sale system action identifier
     *
     * @param saleSystemActionIdentifier
     *
     * @return
     */
    public CancelCashAdvanceTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Sets the ‘discretionaryData’ that will be returned by the acquirer
     *
     * @param discretionaryData
     * @return
     */
    public CancelCashAdvanceTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Allows to add Accepted Card Brand Identifiers
     *
     * @param filter
     * @return
     */
    public CancelCashAdvanceTransaction add(CardBrandIdentifier filter) {
        // Appends. Duplicates and null entries are kept as given, and the list is converted to a
        // long array at send.
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    /**
     * Sets the proprietaryData
     *
     * @param data
     * @return
     */
    public CancelCashAdvanceTransaction addProprietaryData(byte[] data) {
        // Replaces rather than adds: only the last array passed is sent.
        this.proprietaryData = data;
        return this;
    }

    /**
     * Sets the acquirer token
     *
     * @param acquirerToken
     * @return
     */
    @Override
    public CancelCashAdvanceTransaction setAcquirerToken(String acquirerToken) {
        // The override narrows the return type so that chained calls keep this class. Its behavior
        // matches the base setter.
        this.acquirerToken = acquirerToken;
        return this;
    }

    /**
     * Sets whether an acquirer token is required
     *
     * @param requestAcquirerToken
     * @return
     */
    @Override
    public CancelCashAdvanceTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * Sets whether a card token is required
     *
     * @param requestCardToken
     * @return
     */
    @Override
    public CancelCashAdvanceTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    @Override
    protected AuthorizedSaleAction getAction() {
        // Returns a constant because it is called during the base constructor, before this class's
        // fields exist.
        return AuthorizedSaleAction.CANCEL_CASH_ADVANCE;
    }
}
