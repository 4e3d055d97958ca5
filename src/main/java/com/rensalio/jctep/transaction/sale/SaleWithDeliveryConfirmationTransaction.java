/*
 * Builds a sale whose listener both receives the SaleResult and returns a
 * ProductDeliveryBlockReturnValue from its confirmation callback. The amount and optional request
 * fields live in inherited fields and are set through the constructors or the chaining setters.
 * send passes them all to the helper's makeSaleWithDeliveryConfirmation, with the card-brand
 * filter first converted to a long array. Setters only change fields, so they must be called
 * before send to take effect.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

public class SaleWithDeliveryConfirmationTransaction extends AbstractSaleTransaction {

    /**
     * The default listener ignores results and returns null from confirmation. Set a real listener
     * before send if the delivery decision matters.
     */
    public SaleWithDeliveryConfirmationTransaction(double amount) {
        super(amount, new SaleWithDeliveryConfirmationListener() {
            @Override
            public void transactionResult(SaleResult saleResult) {

            }

            @Override
            public ProductDeliveryBlockReturnValue confirmation(SaleResult saleResult) {
                return null;
            }
        });
    }

    public SaleWithDeliveryConfirmationTransaction(double amount, SaleWithDeliveryConfirmationListener listener) {
        super(amount, listener);
    }

    /**
     * The deprecated forms only pre-fill fields that the chaining setters below can also set after
     * the plain constructor.
     */
    @Deprecated
    public SaleWithDeliveryConfirmationTransaction(double amount, String merchantReference, SaleWithDeliveryConfirmationListener listener) {
        super(amount, merchantReference, listener);
    }

    @Deprecated
    public SaleWithDeliveryConfirmationTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleWithDeliveryConfirmationListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public SaleWithDeliveryConfirmationTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleWithDeliveryConfirmationListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public SaleWithDeliveryConfirmationTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleWithDeliveryConfirmationListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    public SaleWithDeliveryConfirmationTransaction set(SaleWithDeliveryConfirmationListener listener) {
        this.listener = listener;

        return this;
    }

    public SaleWithDeliveryConfirmationTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;

        return this;
    }

    public SaleWithDeliveryConfirmationTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;

        return this;
    }

    public SaleWithDeliveryConfirmationTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;

        return this;
    }

    /**
     * Identifiers build up across calls and are turned into a long array only when send runs.
     */
    public SaleWithDeliveryConfirmationTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);

        return this;
    }

    /**
     * Overwrites any earlier proprietary data instead of adding to it, and stores the given array
     * reference as it is.
     */
    public SaleWithDeliveryConfirmationTransaction addProprietaryData(byte[] data) {
        this.proprietaryData = data;

        return this;
    }

    @Override
    public SaleWithDeliveryConfirmationTransaction setAcquirerDiscretionaryData(String data) {
        this.acquirerDiscretionaryData = data;
        return this;
    }

    /**
     * The acquirer-token and card-token flags default to whatever the base class sets, and send
     * forwards them unchanged.
     */
    public SaleWithDeliveryConfirmationTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;

        return this;
    }

    public SaleWithDeliveryConfirmationTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;

        return this;
    }

    @Override
    protected SaleAction getAction() {
        return null;
    }

    /**
     * The listener is cast back to the delivery-confirmation type. If the inherited field held
     * another listener type, the cast would throw ClassCastException.
     */
    @Override
    public void send(Terminal terminal) {
        saleTransactionHelper.makeSaleWithDeliveryConfirmation(terminal,
                amount,
                merchantReference,
                discretionaryData,
                saleSystemActionIdentifier,
                saleTransactionHelper.cardBrandIdentifiersToLongArray(cardBrandIdentifierFilter),
                proprietaryData,
                acquirerDiscretionaryData,
                requestAcquirerToken,
                requestCardToken,
                (SaleWithDeliveryConfirmationListener) listener);
    }

}
