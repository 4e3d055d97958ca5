/*
 * Builds a SmartPay sale from an amount plus an optional merchant reference and sale system action
 * identifier, and sends them with a SaleListener to the helper's makeSmartPaySale. Unlike the
 * cashback and delivery-confirmation sales, it has no setters for discretionary data, card-brand
 * filters, proprietary data or tokens, and send passes none of those fields.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

public class SmartPaySaleTransaction extends AbstractSaleTransaction {

    /**
     * The default listener drops the result, so use set(listener) before send to receive it.
     */
    public SmartPaySaleTransaction(double amount) {
        super(amount, new SaleListener() {
            @Override
            public void transactionResult(SaleResult saleResult) {

            }
        });
    }

    public SmartPaySaleTransaction(double amount, SaleListener listener) {
        super(amount, listener);
    }

    public SmartPaySaleTransaction(double amount, String merchantReference, SaleListener listener) {
        super(amount, merchantReference, listener);
    }

    public SmartPaySaleTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    public SmartPaySaleTransaction set(SaleListener listener) {
        this.listener = listener;

        return this;
    }

    public SmartPaySaleTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;

        return this;
    }

    public SmartPaySaleTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;

        return this;
    }

    @Override
    protected SaleAction getAction() {
        return null;
    }

    /**
     * Only amount, merchant reference, action identifier and the listener reach the helper. The
     * cast fails with ClassCastException if the field holds a listener that is not a SaleListener.
     */
    @Override
    public void send(Terminal terminal) {
        saleTransactionHelper.makeSmartPaySale(terminal,
                amount,
                merchantReference,
                saleSystemActionIdentifier,
                (SaleListener) listener);
    }

}
