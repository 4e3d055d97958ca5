package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

/**
 * Stand-in for the native library's AuthorizedSaleResult: the answer of a sale or cancel that refers to an authorization code, read from a StubPayment.
 */
final class StubAuthorizedSaleResult extends AuthorizedSaleResult {

    private final StubPayment payment;

    StubAuthorizedSaleResult(StubPayment payment) {
        this.payment = payment;
    }

    @Override
    com.rensalio.jctep.error.Error error() { return payment.error; }

    @Override
    String authorizationCode() { return payment.authorizationCode; }

    @Override
    double authorizedAmount() { return payment.authorizedAmount; }

    @Override
    String acquirerDiscretionaryData() { return payment.acquirerDiscretionaryData; }

    @Override
    String acquirerId() { return payment.acquirerId; }

    @Override
    String language() { return payment.language; }

    @Override
    String clippedPAN() { return payment.clippedPAN; }

    @Override
    String cardBrandName() { return payment.cardBrandName; }

    @Override
    String cardBrandIdentifier() { return payment.cardBrandIdentifier; }

    @Override
    String clientTicket() { return payment.clientTicket; }

    @Override
    String merchantTicket() { return payment.merchantTicket; }

    @Override
    String merchantText() { return payment.merchantText; }

    @Override
    boolean signatureRequired() { return false; }

    @Override
    Double additionalAmount() { return payment.additionalAmount; }

    @Override
    boolean partialApproval() { return false; }

    @Override
    String timestamp() { return payment.timestamp; }

    @Override
    SaleSystemActionIdentifier saleSystemActionIdentifier() { return payment.saleSystemActionIdentifier; }

    @Override
    boolean processedInBackupMode() { return payment.processedInBackupMode; }

    @Override
    byte[] proprietaryData() { return payment.proprietaryData; }

    @Override
    String terminalIdentifier() { return payment.terminalIdentifier; }

    @Override
    public boolean isContactless() { return false; }

    @Override
    public boolean isMagneticStripe() { return false; }

    @Override
    public boolean isIccEmv() { return payment.cardBrand != null && !payment.barCode; }

    @Override
    public boolean isIccNonEmv() { return false; }

    @Override
    public boolean isBarCode() { return payment.barCode; }

    @Override
    public boolean isManualEntry() { return false; }

    @Override
    public boolean isSynchronousChip() { return false; }

    @Override
    public boolean isAsynchronousChip() { return false; }
}
