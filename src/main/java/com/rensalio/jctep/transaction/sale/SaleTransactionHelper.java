/*
 * A bridge that starts sale-related operations on a Terminal in native code. The abstract methods
 * cover sale variants (plain, cashback, delivery confirmation, authorized, SmartPay), cancellation
 * and a last-transaction query. Each returns void and takes a listener, so the listener is the
 * only result channel shown. The static native create supplies an instance, and the nested
 * CppProxy implements every operation by passing its native handle plus all arguments, unchanged,
 * to a matching JNI method. Card-brand filters travel as long[], and
 * cardBrandIdentifiersToLongArray converts a list of CardBrandIdentifier into that form.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Package-private, so only code in this package can reach these operations directly.
 */
abstract class SaleTransactionHelper {

    /**
     * Parameters ending in Optional are passed through as given; the proxy applies no defaulting
     * or null check to them or to any other argument.
     */
    public abstract void makeSale(Terminal terminal, SaleAction action, double amount,
                                  String merchantReference, byte[] discretionaryData,
                                  SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                                  long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional,
                                  String acquirerDiscretionaryDataOptional,
                                  boolean requestAcquirerToken,
                                  boolean requestCardToken,
                                  SaleListener listener);

    /**
     * Takes a separate cashbackAmount next to amount and reports through SaleWithCashbackListener;
     * unlike makeSale it takes no action argument.
     */
    public abstract void makeSaleWithCashback(Terminal terminal, double amount, double cashbackAmount,
                                              String merchantReference, byte[] discretionaryData,
                                              SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                                              long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional,
                                              String acquirerDiscretionaryDataOptional,
                                              boolean requestAcquirerToken,
                                              boolean requestCardToken,
                                              SaleWithCashbackListener listener);

    /**
     * Same inputs as makeSaleWithCashback minus the cashback amount, reporting through its own
     * listener type.
     */
    public abstract void makeSaleWithDeliveryConfirmation(Terminal terminal, double amount,
                                                          String merchantReference, byte[] discretionaryData,
                                                          SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                                                          long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional,
                                                          String acquirerDiscretionaryDataOptional,
                                                          boolean requestAcquirerToken,
                                                          boolean requestCardToken,
                                                          SaleWithDeliveryConfirmationListener listener);

    /**
     * The only variant that takes an authorizationCode and an acquirerToken as input, alongside
     * the flags that ask for new tokens.
     */
    public abstract void makeAuthorizedSale(Terminal terminal, AuthorizedSaleAction action, double amount,
                                            String merchantReference, byte[] discretionaryData,
                                            String authorizationCode,
                                            SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                                            long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional,
                                            String acquirerDiscretionaryDataOptional,
                                            String acquirerToken,
                                            boolean requestAcquirerToken,
                                            boolean requestCardToken,
                                            AuthorizedSaleListener listener);

    /**
     * The narrowest sale variant: no discretionary data, filters, proprietary data, acquirer data
     * or token flags are passed.
     */
    public abstract void makeSmartPaySale(Terminal terminal, double amount,
                                          String merchantReference,
                                          SaleSystemActionIdentifier saleSystemActionIdentifierOptional,
                                          SaleListener listener);

    /**
     * Takes only the terminal and a listener; no reference to a particular sale is passed.
     */
    public abstract void cancelRetail(Terminal terminal, CancelRetailListener listener);

    public abstract void getLastTransaction(Terminal terminal, LastTransactionStatusListener listener);

    /**
     * Static native factory; which implementation it returns is decided on the native side.
     */
    public static native SaleTransactionHelper create();

    /**
     * Maps each identifier through getValue and keeps list order, so identifiers whose values are
     * 3 and 7 give {3, 7}. An empty list gives an empty array, and a null list throws
     * NullPointerException at stream().
     */
    public long[] cardBrandIdentifiersToLongArray(List<CardBrandIdentifier> cardBrandIdentifierFilters) {
        return cardBrandIdentifierFilters.stream()
                .mapToLong(CardBrandIdentifier::getValue)
                .toArray();
    }

    /**
     * Same handle-and-flag pattern as the result proxy: each operation forwards to a native_
     * counterpart with nativeRef prepended. Nothing in this class calls its private constructor.
     */
    private static final class CppProxy extends SaleTransactionHelper {
        /**
         * Handle to the native helper; fixed once set and passed on every call.
         */
        private final long nativeRef;
        /**
         * Guards nativeDestroy so the handle is released at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so no operation can run against a zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // The atomic swap means only the first of several destroy calls, including the one
            // from finalize, reaches nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Frees the native helper at finalization if destroy was not called before; otherwise
            // this does nothing.
            destroy();
            super.finalize();
        }

        @Override
        public void makeSale(Terminal terminal, SaleAction action, double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional, String acquirerDiscretionaryDataOptional, boolean requestAcquirerToken, boolean requestCardToken, SaleListener listener) {
            // Active only with assertions enabled; without them a destroyed proxy still forwards
            // its stored handle.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Arguments go out in signature order with the handle first; the method itself returns
            // nothing, so any result must come through the listener.
            native_makeSale(this.nativeRef, terminal, action, amount, merchantReference, discretionaryData, saleSystemActionIdentifierOptional, cardBrandIdentifierFilter, proprietaryDataOptional, acquirerDiscretionaryDataOptional, requestAcquirerToken, requestCardToken, listener);
        }

        private native void native_makeSale(long nativeRef, Terminal terminal, SaleAction action, double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional, String acquirerDiscretionaryDataOptional, boolean requestAcquirerToken, boolean requestCardToken, SaleListener listener);

        @Override
        public void makeAuthorizedSale(Terminal terminal, AuthorizedSaleAction action, double amount, String merchantReference, byte[] discretionaryData, String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional, String acquirerDiscretionaryDataOptional, String acquirerToken, boolean requestAcquirerToken, boolean requestCardToken, AuthorizedSaleListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Forwards both the incoming authorizationCode and acquirerToken together with the
            // request flags, in the same order as the Java signature.
            native_makeAuthorizedSale(this.nativeRef, terminal, action, amount, merchantReference, discretionaryData, authorizationCode, saleSystemActionIdentifierOptional, cardBrandIdentifierFilter, proprietaryDataOptional, acquirerDiscretionaryDataOptional, acquirerToken, requestAcquirerToken, requestCardToken, listener);
        }

        private native void native_makeAuthorizedSale(long nativeRef, Terminal terminal, AuthorizedSaleAction action, double amount, String merchantReference, byte[] discretionaryData, String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional, String acquirerDiscretionaryDataOptional, String acquirerToken, boolean requestAcquirerToken, boolean requestCardToken, AuthorizedSaleListener listener);

        @Override
        public void makeSaleWithCashback(Terminal terminal, double amount, double cashbackAmount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional, String acquirerDiscretionaryDataOptional, boolean requestAcquirerToken, boolean requestCardToken, SaleWithCashbackListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // cashbackAmount travels right after amount, matching the parameter order that the
            // native method declares.
            native_makeSaleWithCashback(this.nativeRef, terminal, amount, cashbackAmount, merchantReference, discretionaryData, saleSystemActionIdentifierOptional, cardBrandIdentifierFilter, proprietaryDataOptional, acquirerDiscretionaryDataOptional, requestAcquirerToken, requestCardToken, listener);
        }

        private native void native_makeSaleWithCashback(long nativeRef, Terminal terminal, double amount, double cashbackAmount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional, String acquirerDiscretionaryDataOptional, boolean requestAcquirerToken, boolean requestCardToken, SaleWithCashbackListener listener);

        @Override
        public void makeSaleWithDeliveryConfirmation(Terminal terminal, double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional, String acquirerDiscretionaryDataOptional, boolean requestAcquirerToken, boolean requestCardToken, SaleWithDeliveryConfirmationListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Forwards the same argument set as makeSale, minus the action, plus the
            // delivery-confirmation listener.
            native_makeSaleWithDeliveryConfirmation(this.nativeRef, terminal, amount, merchantReference, discretionaryData, saleSystemActionIdentifierOptional, cardBrandIdentifierFilter, proprietaryDataOptional, acquirerDiscretionaryDataOptional, requestAcquirerToken, requestCardToken, listener);
        }

        private native void native_makeSaleWithDeliveryConfirmation(long nativeRef, Terminal terminal, double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, long[] cardBrandIdentifierFilter, byte[] proprietaryDataOptional, String acquirerDiscretionaryDataOptional, boolean requestAcquirerToken, boolean requestCardToken, SaleWithDeliveryConfirmationListener listener);

        @Override
        public void makeSmartPaySale(Terminal terminal, double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, SaleListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Only five values cross to native code here, matching the narrow signature of
            // makeSmartPaySale.
            native_makeSmartPaySale(this.nativeRef, terminal, amount, merchantReference, saleSystemActionIdentifierOptional, listener);
        }

        private native void native_makeSmartPaySale(long nativeRef, Terminal terminal, double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifierOptional, SaleListener listener);

        @Override
        public void cancelRetail(Terminal terminal, CancelRetailListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Forwards just the terminal and listener with the handle.
            native_cancelRetail(this.nativeRef, terminal, listener);
        }

        private native void native_cancelRetail(long nativeRef, Terminal terminal, CancelRetailListener listener);

        @Override
        public void getLastTransaction(Terminal terminal, LastTransactionStatusListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // As with the other operations, the query's answer comes back through the listener,
            // not as a return value.
            native_getLastTransaction(this.nativeRef, terminal, listener);
        }

        private native void native_getLastTransaction(long nativeRef, Terminal terminal, LastTransactionStatusListener listener);
    }
}
