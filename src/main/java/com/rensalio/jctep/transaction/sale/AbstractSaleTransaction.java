/*
 * Holds the parameters of a sale-system action that needs no prior authorization code and forwards
 * them to SaleTransactionHelper.makeSale on send. The protected no-argument constructor sets the
 * subclass's action and creates the helper; every public constructor calls it first, then stores
 * amount, listener and any optional reference, discretionary data or action identifier. The
 * listener is kept under the empty marker type and cast to SaleListener only when sending.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractSaleTransaction {
    protected SaleAction action;
    protected double amount;
    protected String merchantReference;
    protected byte[] discretionaryData;
    protected byte[] proprietaryData;
    protected SaleSystemActionIdentifier saleSystemActionIdentifier;
    protected AbstractSaleListener listener;
    protected String acquirerDiscretionaryData;
    protected boolean requestAcquirerToken;
    protected boolean requestCardToken;
    protected SaleTransactionHelper saleTransactionHelper;

    /**
     * Empty unless a subclass fills it; the helper turns it into a long array on each send.
     */
    protected List<CardBrandIdentifier> cardBrandIdentifierFilter = new ArrayList<>();

    /**
     * Called from the base constructor before subclass fields are initialized, so it must not
     * depend on subclass state.
     */
    protected abstract SaleAction getAction();

    /**
     * Abstract class for Transaction Actions that require no authorizationcode.
     */
    protected AbstractSaleTransaction() {
        this.action = getAction();
        this.saleTransactionHelper = SaleTransactionHelper.create();
    }

    /**
     * Fields not passed here stay null or false, and send forwards them unchanged.
     */
    public AbstractSaleTransaction(double amount, AbstractSaleListener listener) {
        this();
        this.amount = amount;
        this.listener = listener;
    }

    public AbstractSaleTransaction(double amount, String merchantReference, AbstractSaleListener listener) {
        this();
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.listener = listener;
    }

    public AbstractSaleTransaction(double amount, String merchantReference,
                                          SaleSystemActionIdentifier saleSystemActionIdentifier, AbstractSaleListener listener) {
        this();
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        this.listener = listener;
    }

    public AbstractSaleTransaction(double amount, String merchantReference,
                                          byte[] discretionaryData, AbstractSaleListener listener) {
        this();
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.discretionaryData = discretionaryData;
        this.listener = listener;
    }

    public AbstractSaleTransaction(double amount, String merchantReference,
                                          byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
                                          AbstractSaleListener listener) {
        this();
        this.amount = amount;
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
        // The cast happens at send time: a listener that does not implement SaleListener throws
        // ClassCastException here, while a null listener passes the cast.
        saleTransactionHelper.makeSale(
                terminal,
                action,
                amount,
                merchantReference,
                discretionaryData,
                saleSystemActionIdentifier,
                saleTransactionHelper.cardBrandIdentifiersToLongArray(cardBrandIdentifierFilter),
                proprietaryData,
                acquirerDiscretionaryData,
                requestAcquirerToken,
                requestCardToken,
                (SaleListener)listener
        );
    }

    /**
     * Sets the acquirer discretionary data
     * @param data
     * @return
     */
    public AbstractSaleTransaction setAcquirerDiscretionaryData(String data) {
        // Returns this so the setter can chain before send.
        acquirerDiscretionaryData = data;
        return this;
    }
}
