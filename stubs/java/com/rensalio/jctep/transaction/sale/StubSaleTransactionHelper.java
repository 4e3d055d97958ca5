package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.ErrorCauseCode;
import com.rensalio.jctep.error.StubError;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the native library's sale helper: does the terminal's part of every payment, from
 * the request and from the journal that each terminal keeps.
 */
final class StubSaleTransactionHelper extends SaleTransactionHelper {

    public static SaleTransactionHelper create() {
        return new StubSaleTransactionHelper();
    }

    @Override
    public void makeSale(Terminal terminal, SaleAction action, double amount, String merchantReference,
                         byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                         long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional,
                         String acquirerDiscretionaryDataOptional, boolean requestAcquirerToken,
                         boolean requestCardToken, SaleListener listener) {
        StubTerminal.transact(terminal, error -> new StubSaleResult(StubPayment.failed(terminal, error)),
                t -> new StubSaleResult(pay(t, action.name(), amount, null, merchantReference,
                        saleSystemActionIdentifierOptional, cardBrandIdentifierFilter, proprietaryDataOptional,
                        acquirerDiscretionaryDataOptional, requestAcquirerToken, requestCardToken)),
                listener::transactionResult);
    }

    @Override
    public void makeSaleWithCashback(Terminal terminal, double amount, double cashbackAmount,
                                     String merchantReference, byte[] discretionaryData,
                                     SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                                     long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional,
                                     String acquirerDiscretionaryDataOptional, boolean requestAcquirerToken,
                                     boolean requestCardToken, SaleWithCashbackListener listener) {
        StubTerminal.transact(terminal, error -> new StubSaleWithCashbackResult(StubPayment.failed(terminal, error)),
                t -> {
                    if (amount <= 0) {
                        throw StubError.fail(ErrorCauseCode.RETAIL_SERVICE__INVALID_AMOUNT);
                    } else if (cashbackAmount <= 0) {
                        throw StubError.fail(ErrorCauseCode.RETAIL_SERVICE__CASHBACK_NOT_SPECIFIED);
                    }
                    StubPayment payment = pay(t, "SALE_WITH_CASHBACK", amount + cashbackAmount,
                            null, merchantReference, saleSystemActionIdentifierOptional, cardBrandIdentifierFilter,
                            proprietaryDataOptional, acquirerDiscretionaryDataOptional, requestAcquirerToken,
                            requestCardToken);
                    payment.additionalAmount = cashbackAmount;
                    return new StubSaleWithCashbackResult(payment);
                },
                listener::transactionResult);
    }

    @Override
    public void makeSaleWithDeliveryConfirmation(Terminal terminal, double amount, String merchantReference,
                                                 byte[] discretionaryData,
                                                 SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                                                 long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional,
                                                 String acquirerDiscretionaryDataOptional,
                                                 boolean requestAcquirerToken, boolean requestCardToken,
                                                 SaleWithDeliveryConfirmationListener listener) {
        StubTerminal.transact(terminal, error -> new StubSaleResult(StubPayment.failed(terminal, error)),
                t -> {
                    StubPayment payment = pay(t, SaleAction.SALE_WITH_DELIVERY_CONFIRMATION.name(), amount, null,
                            merchantReference, saleSystemActionIdentifierOptional, cardBrandIdentifierFilter,
                            proprietaryDataOptional, acquirerDiscretionaryDataOptional, requestAcquirerToken,
                            requestCardToken);
                    StubSaleResult result = new StubSaleResult(payment);
                    if (listener.confirmation(result) != ProductDeliveryBlockReturnValue.ACCEPTED) {
                        // the sale system did not confirm the delivery: the sale is reversed
                        payment.open = false;
                        payment.error = StubError.of(ErrorCauseCode.RESET_BY_ECR);
                    }
                    return result;
                },
                listener::transactionResult);
    }

    @Override
    public void makeAuthorizedSale(Terminal terminal, AuthorizedSaleAction action, double amount,
                                   String merchantReference, byte[] discretionaryData, String authorizationCode,
                                   SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                                   long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional,
                                   String acquirerDiscretionaryDataOptional, String acquirerToken,
                                   boolean requestAcquirerToken, boolean requestCardToken,
                                   AuthorizedSaleListener listener) {
        StubTerminal.transact(terminal, error -> new StubAuthorizedSaleResult(StubPayment.failed(terminal, error)),
                t -> {
                    String code = null;
                    long[] brandFilter = cardBrandIdentifierFilter;
                    if (amount <= 0) {
                        throw StubError.fail(ErrorCauseCode.RETAIL_SERVICE__INVALID_AMOUNT);
                    } else if (action == AuthorizedSaleAction.SALE_AFTER_VOICE_REFERRAL
                            || action == AuthorizedSaleAction.CASH_ADVANCE_AFTER_VOICE_REFERRAL) {
                        if (authorizationCode == null || authorizationCode.isEmpty()) {
                            throw StubError.fail(ErrorCauseCode.RETAIL_SERVICE__INVALID_AUTHORIZATION_CODE);
                        }
                        // the code given by phone
                        code = authorizationCode;
                    } else {
                        StubPayment entry = openEntry(t, action, amount, authorizationCode);
                        entry.open = false;
                        if (brandFilter == null || brandFilter.length == 0) {
                            // the card of the payment that it refers to
                            brandFilter = new long[] {entry.cardBrand.getValue()};
                        }
                    }
                    return new StubAuthorizedSaleResult(pay(t, action.name(), amount, code, merchantReference,
                            saleSystemActionIdentifierOptional, brandFilter, proprietaryDataOptional,
                            acquirerDiscretionaryDataOptional, requestAcquirerToken, requestCardToken));
                },
                listener::transactionResult);
    }

    /**
     * The open journal entry that an authorized sale refers to: of its kind, with its code, and with
     * its amount (a sale after reservation: no more than reserved).
     */
    private static StubPayment openEntry(StubTerminal t, AuthorizedSaleAction action, double amount, String code) {
        Set<String> kinds;
        switch (action) {
            case SALE_AFTER_RESERVATION:
            case CANCEL_RESERVATION:
                kinds = names(SaleAction.RESERVATION);
                break;
            case CANCEL_SALE_AFTER_RESERVATION:
                kinds = names(AuthorizedSaleAction.SALE_AFTER_RESERVATION);
                break;
            case CANCEL_CASH_ADVANCE:
                kinds = names(SaleAction.CASH_ADVANCE, AuthorizedSaleAction.CASH_ADVANCE_AFTER_VOICE_REFERRAL);
                break;
            default:
                kinds = names(SaleAction.SALE, SaleAction.SALE_WITH_DELIVERY_CONFIRMATION,
                        AuthorizedSaleAction.SALE_AFTER_VOICE_REFERRAL);
                kinds.addAll(Arrays.asList("SALE_WITH_CASHBACK", "SMART_PAY_SALE"));
        }
        boolean upTo = action == AuthorizedSaleAction.SALE_AFTER_RESERVATION;
        for (StubPayment entry : t.journal) {
            if (entry.open && kinds.contains(entry.kind) && entry.authorizationCode.equals(code)
                    && (upTo ? amount <= entry.authorizedAmount : amount == entry.authorizedAmount)) {
                return entry;
            }
        }
        throw StubError.fail(ErrorCauseCode.RETAIL_SERVICE__INVALID_AUTHORIZATION_CODE);
    }

    private static Set<String> names(Enum<?>... kinds) {
        Set<String> names = new HashSet<>();
        for (Enum<?> kind : kinds) {
            names.add(kind.name());
        }
        return names;
    }

    @Override
    public void makeSmartPaySale(Terminal terminal, double amount, String merchantReference,
                                 SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                                 SaleListener listener) {
        StubTerminal.transact(terminal, error -> new StubSaleResult(StubPayment.failed(terminal, error)),
                t -> new StubSaleResult(pay(t, "SMART_PAY_SALE", amount, null, merchantReference,
                        saleSystemActionIdentifierOptional, null, null, null, false, false)),
                listener::transactionResult);
    }

    @Override
    public void cancelRetail(Terminal terminal, CancelRetailListener listener) {
        StubTerminal.command(terminal,
                error -> new StubCancelRetailResult(StubTerminal.idOf(terminal), error, ""),
                t -> {
                    t.abort(ErrorCauseCode.RESET_BY_ECR);
                    return new StubCancelRetailResult(t.getTerminalId(), null, StubTerminal.now());
                },
                listener::transactionResult);
    }

    @Override
    public void getLastTransaction(Terminal terminal, LastTransactionStatusListener listener) {
        StubTerminal.transact(terminal,
                error -> new StubLastTransactionStatusResult(StubPayment.failed(terminal, error)),
                t -> {
                    if (t.journal.isEmpty()) {
                        throw StubError.fail(ErrorCauseCode.INVALID_REQUEST);
                    }
                    return new StubLastTransactionStatusResult(t.journal.get(t.journal.size() - 1));
                },
                listener::transactionResult);
    }

    /**
     * The terminal's part of one payment: checks the amount, waits for the card, has it approved,
     * and records it in the journal.
     *
     * @param code the authorization code given by phone, or null for a new one
     */
    private static StubPayment pay(StubTerminal t, String kind, double amount, String code, String merchantReference,
                                   SaleSystemActionIdentifier saleSystemActionIdentifier, long[] cardBrandFilter,
                                   byte[] proprietaryData, String acquirerDiscretionaryData,
                                   boolean requestAcquirerToken, boolean requestCardToken) {
        if (amount <= 0) {
            throw StubError.fail(ErrorCauseCode.RETAIL_SERVICE__INVALID_AMOUNT);
        }
        t.awaitCard(Long.MAX_VALUE);
        StubPayment payment = new StubPayment(kind, t.getTerminalId());
        payment.authorizationCode = code != null ? code : t.nextAuthorizationCode();
        payment.authorizedAmount = amount;
        payment.cardBrand = CardBrandIdentifier.BANCONTACT;
        for (CardBrandIdentifier brand : CardBrandIdentifier.values()) {
            if (cardBrandFilter != null && cardBrandFilter.length > 0 && brand.getValue() == cardBrandFilter[0]) {
                payment.cardBrand = brand;
            }
        }
        payment.cardBrandName = payment.cardBrand.name();
        payment.cardBrandIdentifier = String.valueOf(payment.cardBrand.getValue());
        payment.clippedPAN = t.clippedPAN();
        payment.barCode = "SMART_PAY_SALE".equals(kind);
        payment.acquirerId = StubTerminal.ACQUIRER_ID;
        payment.language = "en";
        payment.timestamp = StubTerminal.now();
        payment.merchantText = kind + " APPROVED";
        payment.processedInBackupMode = t.backupMode();
        payment.saleSystemActionIdentifier = saleSystemActionIdentifier;
        payment.proprietaryData = proprietaryData;
        payment.acquirerDiscretionaryData = acquirerDiscretionaryData == null ? "" : acquirerDiscretionaryData;
        payment.cardToken = requestCardToken ? t.cardToken() : "";
        payment.acquirerToken = requestAcquirerToken
                ? StubTerminal.digest(payment.acquirerId + " " + payment.authorizationCode).substring(0, 32) : "";
        payment.clientTicket = ticket("CLIENT", payment, t, merchantReference);
        payment.merchantTicket = ticket("MERCHANT", payment, t, merchantReference);
        t.record(payment);
        return payment;
    }

    private static String ticket(String copy, StubPayment payment, StubTerminal t, String merchantReference) {
        return String.join("\n",
                copy + " TICKET",
                payment.kind,
                String.format(Locale.ROOT, "%.2f %s", payment.authorizedAmount, t.currencyCode()),
                payment.cardBrandName + " " + payment.clippedPAN,
                "AUTHORIZATION " + payment.authorizationCode,
                "TERMINAL " + payment.terminalIdentifier,
                "REFERENCE " + (merchantReference == null ? "" : merchantReference),
                payment.timestamp);
    }
}
