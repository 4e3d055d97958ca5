package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's payment record: every value of one payment's answer, and the
 * terminal's journal entry of it. The string values are "" where there is nothing in them.
 */
public final class StubPayment {
    /** The operation: a SaleAction or AuthorizedSaleAction name, SALE_WITH_CASHBACK or SMART_PAY_SALE. */
    public final String kind;
    public final String terminalIdentifier;
    public Error error;
    public String authorizationCode = "";
    public double authorizedAmount;
    public Double additionalAmount;
    public String acquirerDiscretionaryData = "";
    public String acquirerId = "";
    public String language = "";
    public String clippedPAN = "";
    public CardBrandIdentifier cardBrand;
    public String cardBrandName = "";
    public String cardBrandIdentifier = "";
    public String clientTicket = "";
    public String merchantTicket = "";
    public String merchantText = "";
    public String timestamp = "";
    public SaleSystemActionIdentifier saleSystemActionIdentifier;
    public boolean processedInBackupMode;
    public boolean barCode;
    public byte[] proprietaryData;
    public String cardToken = "";
    public String acquirerToken = "";
    /** Whether a cancel or a sale after reservation may still refer to it. */
    public boolean open = true;

    StubPayment(String kind, String terminalIdentifier) {
        this.kind = kind;
        this.terminalIdentifier = terminalIdentifier;
    }

    /**
     * The answer of a payment that failed with this error.
     */
    static StubPayment failed(Terminal terminal, Error error) {
        StubPayment payment = new StubPayment("", com.rensalio.jctep.StubTerminal.idOf(terminal));
        payment.error = error;
        return payment;
    }
}
