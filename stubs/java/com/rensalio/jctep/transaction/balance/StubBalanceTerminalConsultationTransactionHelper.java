package com.rensalio.jctep.transaction.balance;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;
import com.rensalio.jctep.error.ErrorCauseCode;
import com.rensalio.jctep.error.StubError;
import com.rensalio.jctep.transaction.sale.StubPayment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the native library's balance consultation helper: counts the terminal's journal, a
 * financial counter per card brand.
 */
final class StubBalanceTerminalConsultationTransactionHelper extends BalanceTerminalConsultationTransactionHelper {

    public static BalanceTerminalConsultationTransactionHelper create() {
        return new StubBalanceTerminalConsultationTransactionHelper();
    }

    @Override
    public void balanceConsultation(Terminal terminal, String acquirerIdentifier,
                                    BalanceTerminalConsultationListener listener) {
        StubTerminal.transact(terminal,
                error -> new Result(StubTerminal.idOf(terminal), error, Collections.emptyList()),
                t -> {
                    if (!StubTerminal.ACQUIRER_ID.equals(acquirerIdentifier)) {
                        throw StubError.fail(ErrorCauseCode.INVALID_ACQUIRER_IDENTIFIER);
                    }
                    Map<String, Counter> counters = new TreeMap<>();
                    for (StubPayment payment : t.journal) {
                        if (payment.error == null) {
                            counters.computeIfAbsent(payment.cardBrandName, brand -> new Counter(t, payment))
                                    .count(payment);
                        }
                    }
                    return new Result(t.getTerminalId(), null, new ArrayList<>(counters.values()));
                },
                listener::transactionResult);
    }

    /**
     * The service that a kind of journal entry is accounted in.
     */
    static FinancialCounterInfoAccountedServices service(String kind) {
        if (kind.startsWith("CANCEL_")) {
            return FinancialCounterInfoAccountedServices.CANCELLATION_SERVICE;
        }
        switch (kind) {
            case "REFUND":
                return FinancialCounterInfoAccountedServices.REFUND_SERVICE;
            case "RESERVATION":
                return FinancialCounterInfoAccountedServices.RESERVATION_SERVICE;
            case "SALE_AFTER_RESERVATION":
                return FinancialCounterInfoAccountedServices.SALE_AFTER_RESERVATION_SERVICE;
            case "CASH_ADVANCE":
            case "CASH_ADVANCE_AFTER_VOICE_REFERRAL":
                return FinancialCounterInfoAccountedServices.CASH_ADVANCE_SERVICE;
            default:
                return FinancialCounterInfoAccountedServices.SALE_SERVICE;
        }
    }

    private static final class Counter extends FinancialCounterInfo {
        private final String terminalIdentifier;
        private final String currencyCode;
        private final String cardBrandIdentifier;
        private final String cardBrandName;
        private final String periodOpeningDate;
        private final String periodClosingDate = StubTerminal.now();
        private final List<FinancialCounterInfoAccountedServices> services = new ArrayList<>();
        private int transactionsNumber;
        private double cumulativeTotalAmount;

        Counter(StubTerminal t, StubPayment first) {
            terminalIdentifier = t.getTerminalId();
            currencyCode = t.currencyCode();
            cardBrandIdentifier = first.cardBrandIdentifier;
            cardBrandName = first.cardBrandName;
            periodOpeningDate = first.timestamp;
        }

        void count(StubPayment payment) {
            FinancialCounterInfoAccountedServices service = service(payment.kind);
            if (!services.contains(service)) {
                services.add(service);
            }
            transactionsNumber++;
            boolean takesOff = service == FinancialCounterInfoAccountedServices.REFUND_SERVICE
                    || service == FinancialCounterInfoAccountedServices.CANCELLATION_SERVICE;
            cumulativeTotalAmount += takesOff ? -payment.authorizedAmount : payment.authorizedAmount;
        }

        @Override
        String identifier() { return cardBrandIdentifier; }

        @Override
        String currencyCode() { return currencyCode; }

        @Override
        String name() { return cardBrandName; }

        @Override
        String periodNumber() { return "1"; }

        @Override
        String cardBrandIdentifier() { return cardBrandIdentifier; }

        @Override
        String cardBrandName() { return cardBrandName; }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        String accountedServicesDescription() { return services.toString(); }

        @Override
        String periodOpeningDate() { return periodOpeningDate; }

        @Override
        String periodClosingDate() { return periodClosingDate; }

        @Override
        int transactionsNumber() { return transactionsNumber; }

        @Override
        double cumulativeTotalAmount() { return cumulativeTotalAmount; }

        @Override
        public boolean isServiceLinked(FinancialCounterInfoAccountedServices service) {
            return services.contains(service);
        }
    }

    private static final class Result extends BalanceTerminalConsultationResult {
        private final String terminalIdentifier;
        private final Error error;
        private final List<FinancialCounterInfo> counters;

        Result(String terminalIdentifier, Error error, List<FinancialCounterInfo> counters) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.counters = counters;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        String terminalId() { return terminalIdentifier; }

        @Override
        String acquirerId() { return error == null ? StubTerminal.ACQUIRER_ID : ""; }

        @Override
        String acquirerLabelName() { return error == null ? "Stand-in acquirer" : ""; }

        @Override
        List<FinancialCounterInfo> financialCounterInfo() { return counters; }
    }
}
