/*
 * Builds a cash-advance request for use after a voice referral, with an amount and authorization
 * code, tagged with AuthorizedSaleAction.CASH_ADVANCE_AFTER_VOICE_REFERRAL. A caller picks a
 * constructor and may then chain the fluent setters. Each setter writes one protected field
 * inherited from AbstractAuthorizedSaleTransaction, or adds to its brand filter, and returns this.
 * getAction() supplies the fixed action kind. The setters can be called in any order; each call
 * overwrites only the field it names.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class CashAdvanceAfterVoiceReferralTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * Passes a listener whose transactionResult does nothing, so results are dropped unless
     * set(AuthorizedSaleListener) installs another one.
     */
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String authorizationCode) {
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override public void transactionResult(AuthorizedSaleResult result) {}
        });
    }

    public CashAdvanceAfterVoiceReferralTransaction(double amount, String authorizationCode,
                                                    AuthorizedSaleListener listener) {
        super(amount, authorizationCode, listener);
    }

    /**
     * The deprecated overloads only forward extra values to the matching base constructor.
     * Merchant reference, discretionary data and sale-system action identifier can also be given
     * through the chained setters.
     */
    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String authorizationCode,
                             String merchantReference, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, listener);
    }

    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String authorizationCode,
                             String merchantReference, byte[] discretionaryData,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String authorizationCode,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String authorizationCode,
                             String merchantReference,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String authorizationCode,
                             String merchantReference, byte[] discretionaryData,
                             SaleSystemActionIdentifier saleSystemActionIdentifier,
                             AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData,
              saleSystemActionIdentifier, listener);
    }

    /**
     * Replaces the listener given at construction and returns this for chaining.
     */
    public CashAdvanceAfterVoiceReferralTransaction set(AuthorizedSaleListener listener) {
        this.listener = listener;
        return this;
    }

    public CashAdvanceAfterVoiceReferralTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public CashAdvanceAfterVoiceReferralTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Keeps the caller's array reference, not a copy, so later changes to that array are seen
     * through this transaction.
     */
    public CashAdvanceAfterVoiceReferralTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds to the inherited filter collection, so repeated calls accumulate brands.
     */
    public CashAdvanceAfterVoiceReferralTransaction add(CardBrandIdentifier filter) {
        cardBrandIdentifierFilter.add(filter);
        return this;
    }

    /**
     * A plain assignment despite the add prefix: a second call replaces the first array.
     */
    public CashAdvanceAfterVoiceReferralTransaction addProprietaryData(byte[] data) {
        proprietaryData = data;
        return this;
    }

    public CashAdvanceAfterVoiceReferralTransaction setAcquirerToken(String acquirerToken){
        this.acquirerToken = acquirerToken;
        return this;
    }

    public CashAdvanceAfterVoiceReferralTransaction setRequestAcquirerToken(boolean requestAcquirerToken){
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public CashAdvanceAfterVoiceReferralTransaction setRequestCardToken(boolean requestCardToken){
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * This constant is what sets this class apart from the other authorized-sale transactions.
     */
    protected AuthorizedSaleAction getAction() {
        return AuthorizedSaleAction.CASH_ADVANCE_AFTER_VOICE_REFERRAL;
    }
}
