/*
 * Builds a sale that also pays out cashback. It collects the sale amount, the cashback amount and
 * optional request fields, then hands them all to the shared sale helper in send(). Most state
 * lives in fields inherited from AbstractSaleTransaction, and this class adds only cashbackAmount.
 * The fluent setters return this so calls chain; send reads the fields when it runs, so settings
 * must be made before send. Results go to the SaleWithCashbackListener supplied, which receives a
 * SaleWithCashbackResult.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

public class SaleWithCashbackTransaction extends AbstractSaleTransaction {

    /**
     * Extra cash requested on top of amount. It is stored as given, with no range check here, and
     * send forwards it unchanged as the third argument.
     */
    protected double cashbackAmount;

    /**
     * Installs a listener whose transactionResult does nothing, so the result is discarded unless
     * set(listener) replaces it before send.
     */
    public SaleWithCashbackTransaction(double amount, double cashbackAmount) {
        super(amount, new SaleWithCashbackListener() {
            @Override
            public void transactionResult(SaleWithCashbackResult saleResult) {

            }
        });
        this.cashbackAmount = cashbackAmount;
    }

    public SaleWithCashbackTransaction(double amount, double cashbackAmount, SaleWithCashbackListener listener) {
        super(amount, listener);
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * The merchant reference and other extras taken by these deprecated constructors can also be
     * supplied through the chaining setters below, starting from a non-deprecated constructor.
     */
    @Deprecated
    public SaleWithCashbackTransaction(double amount, double cashbackAmount, String merchantReference, SaleWithCashbackListener listener) {
        super(amount, merchantReference, listener);
        this.cashbackAmount = cashbackAmount;
    }

    @Deprecated
    public SaleWithCashbackTransaction(double amount, double cashbackAmount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleWithCashbackListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
        this.cashbackAmount = cashbackAmount;
    }

    @Deprecated
    public SaleWithCashbackTransaction(double amount, double cashbackAmount, String merchantReference, byte[] discretionaryData, SaleWithCashbackListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
        this.cashbackAmount = cashbackAmount;
    }

    @Deprecated
    public SaleWithCashbackTransaction(double amount, double cashbackAmount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleWithCashbackListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
        this.cashbackAmount = cashbackAmount;
    }

    public SaleWithCashbackTransaction set(SaleWithCashbackListener listener) {
        this.listener = listener;

        return this;
    }

    public SaleWithCashbackTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;

        return this;
    }

    public SaleWithCashbackTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;

        return this;
    }

    public SaleWithCashbackTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;

        return this;
    }

    /**
     * Filters build up across calls. send converts the collected identifiers to a long array
     * through saleTransactionHelper.cardBrandIdentifiersToLongArray.
     */
    public SaleWithCashbackTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);

        return this;
    }

    /**
     * Replaces rather than appends: a second call overwrites the earlier array, and the reference
     * passed in is stored as it is.
     */
    public SaleWithCashbackTransaction addProprietaryData(byte[] data) {
        this.proprietaryData = data;

        return this;
    }

    @Override
    public SaleWithCashbackTransaction setAcquirerDiscretionaryData(String data) {
        this.acquirerDiscretionaryData = data;
        return this;
    }

    /**
     * Both token flags are only recorded here, and send forwards them to the helper as separate
     * arguments.
     */
    public SaleWithCashbackTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;

        return this;
    }

    public SaleWithCashbackTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;

        return this;
    }

    @Override
    protected SaleAction getAction() {
        return null;
    }

    /**
     * The listener cast throws ClassCastException if the inherited field holds another listener
     * type. The constructors and set in this class store only SaleWithCashbackListener.
     */
    @Override
    public void send(Terminal terminal) {
        saleTransactionHelper.makeSaleWithCashback(terminal,
                amount,
                cashbackAmount,
                merchantReference,
                discretionaryData,
                saleSystemActionIdentifier,
                saleTransactionHelper.cardBrandIdentifiersToLongArray(cardBrandIdentifierFilter),
                proprietaryData,
                acquirerDiscretionaryData,
                requestAcquirerToken,
                requestCardToken,
                (SaleWithCashbackListener) listener);
    }

}
