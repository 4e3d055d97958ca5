/*
 * Holds the parameters of a sale-system action that refers to an earlier authorization code, and
 * forwards them all in one call to the terminal. Each public constructor first runs the protected
 * no-argument constructor, which fixes the action from the subclass and creates the helper. It
 * then stores the caller's amount, code, listener and optional reference, discretionary data or
 * action identifier. Other fields are filled through chained setters before send reads every field
 * at once and passes them to SaleTransactionHelper.makeAuthorizedSale.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractAuthorizedSaleTransaction {
    /**
     * Fixed once in the base constructor from getAction, so every instance of one subclass sends
     * the same action kind.
     */
    protected AuthorizedSaleAction action;
    protected double amount;
    protected String merchantReference;
    protected byte[] discretionaryData;
    protected byte[] proprietaryData;
    protected String authorizationCode;
    protected SaleSystemActionIdentifier saleSystemActionIdentifier;
    protected AuthorizedSaleListener listener;
    protected String acquirerDiscretionaryData;
    protected String acquirerToken;
    /**
     * Both request flags start false and change only through their setters; send passes them as
     * they stand.
     */
    protected boolean requestAcquirerToken;
    protected boolean requestCardToken;
    protected SaleTransactionHelper saleTransactionHelper;

    /**
     * Empty unless a subclass adds to it; send converts it through the helper on each call, so
     * brands added after one send affect only later sends.
     */
    protected List<CardBrandIdentifier> cardBrandIdentifierFilter = new ArrayList<>();

    /**
     * Runs inside the base constructor, before any subclass field initializer, so an
     * implementation must return its value without reading subclass state;
     * CancelCashAdvanceTransaction returns a constant.
     */
    protected abstract AuthorizedSaleAction getAction();

    /**
     * Abstract transaction for transaction actions that require an authorizationcode
     */
    protected AbstractAuthorizedSaleTransaction() {
        // Every public constructor reaches this through this(), so action and helper are set
        // before any caller value is stored.
        this.action = getAction();
        this.saleTransactionHelper = SaleTransactionHelper.create();
    }

    /**
     * Fields not passed here keep Java defaults: merchantReference, discretionaryData and
     * saleSystemActionIdentifier stay null, and send forwards them as null.
     */
    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode,
                                     SaleSystemActionIdentifier saleSystemActionIdentifier,
                                     AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, String merchantReference,
                                     AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.merchantReference = merchantReference;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, String merchantReference,
                                     SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.merchantReference = merchantReference;
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, String merchantReference,
                                     byte[] discretionaryData, AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.merchantReference = merchantReference;
        this.discretionaryData = discretionaryData;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, String merchantReference,
                                     byte[] discretionaryData,
                                     SaleSystemActionIdentifier saleSystemActionIdentifier,
                                     AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.merchantReference = merchantReference;
        this.discretionaryData = discretionaryData;
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        this.listener = listener;
    }

    /**
     * Sends the transaction to the Terminal
     * @param terminal
     */
    public void send(Terminal terminal) {
        // All fields are read only now, in this fixed argument order, so every setter call must
        // come before send to take effect.
        saleTransactionHelper.makeAuthorizedSale(
                terminal,
                action,
                amount,
                merchantReference,
                discretionaryData,
                authorizationCode,
                saleSystemActionIdentifier,
                saleTransactionHelper.cardBrandIdentifiersToLongArray(cardBrandIdentifierFilter),
                proprietaryData,
                acquirerDiscretionaryData,
                acquirerToken,
                requestAcquirerToken,
                requestCardToken,
                listener
        );
    }

    /**
     * Sets the acquirer discretionary data
     * @param data
     * @return
     */
    public AbstractAuthorizedSaleTransaction setAcquirerDiscretionaryData(String data) {
        // Setters return this so calls chain, e.g. new CancelCashAdvanceTransaction(10.0,
        // code).setAcquirerToken(token).send(terminal).
        acquirerDiscretionaryData = data;
        return this;
    }

    /**
     * Sets the acquirer token
     * @param acquirerToken
     * @return
     */
    public AbstractAuthorizedSaleTransaction setAcquirerToken(String acquirerToken) {
        this.acquirerToken = acquirerToken;
        return this;
    }

    /**
     * Sets whether an acquirer token is required
     * @param requestAcquirerToken
     * @return
     */
    public AbstractAuthorizedSaleTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * Sets whether a card token is required
     * @param requestCardToken
     * @return
     */
    public AbstractAuthorizedSaleTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

}
