/*
 * Runs each kind of sale transaction against a connected terminal and checks the result that the
 * transaction hands to its listener, using one of the send helpers or TerminalLink.await directly.
 * Each test gets a new link and terminal, and both are closed after it, together with the
 * card-delay property. Several tests chain transactions on one terminal, so their expectations
 * depend on what came before: codes already issued, reservations already used, a payment still
 * running.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.TerminalLink;
import com.rensalio.jctep.error.ErrorCauseCode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static com.rensalio.jctep.TerminalLink.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PaymentsTest {

    private TerminalLink link;
    private Terminal terminal;

    @Before
    public void connect() throws Exception {
        link = new TerminalLink();
        // The first semicolon-separated field, P-1, is the terminal id that sale() expects back as
        // the result's terminal identifier.
        terminal = link.connect("P-1;YOMANI;XR;SN;1;1");
    }

    @After
    public void disconnect() throws Exception {
        // StubTerminal.awaitCard reads this property on every call, so a delay left set here would
        // make the next test's payments wait.
        System.clearProperty(StubTerminal.CARD_DELAY_PROPERTY);
        link.close();
    }

    /**
     * The transaction's listener is await's callback, so the SaleResult returned is the one the
     * transaction reports; this overload is for transactions built before their listener is known.
     */
    private SaleResult send(SaleTransaction sale) throws Exception {
        return await(done -> sale.set(done::accept).send(terminal));
    }

    /**
     * For transactions whose constructor needs the listener: the function gets await's callback
     * and returns the transaction to send. A lambda argument resolves to this overload because it
     * can't be a SaleTransaction.
     */
    private AuthorizedSaleResult send(Function<AuthorizedSaleListener, AbstractAuthorizedSaleTransaction> sale)
            throws Exception {
        return await(done -> sale.apply(done::accept).send(terminal));
    }

    /**
     * Checking for null first makes a missing error fail with a message rather than a
     * NullPointerException.
     */
    private static void assertError(ErrorCauseCode expected, com.rensalio.jctep.error.Error error) {
        assertNotNull("an error", error);
        assertEquals(expected, error.getCauseCode());
    }

    @Test
    public void sale() throws Exception {
        SaleSystemActionIdentifier id = new SaleSystemActionIdentifier(42);
        // Every optional field is set so that each can be checked on the way back. The reference
        // appears on the merchant ticket, the id and data come back unchanged, and a card token is
        // present because one was requested.
        SaleResult result = send(new SaleTransaction(12.5).setMerchantReference("REF-1").add(CardBrandIdentifier.VISA)
                .set(id).addProprietaryData(new byte[] {7}).setAcquirerDiscretionaryData("ADD")
                .setRequestCardToken(true));
        assertNull(result.getError());
        assertEquals(12.5, result.getAuthorizedAmount(), 0);
        assertEquals("VISA", result.getCardBrandName());
        assertEquals(String.valueOf(CardBrandIdentifier.VISA.getValue()), result.getCardBrandIdentifier());
        assertTrue(result.getClientTicket().contains("12.50 EUR"));
        assertTrue(result.getMerchantTicket().contains("REF-1"));
        // StubTerminal's clipped PAN keeps the first six and last four of the sixteen digits with
        // six stars between, and the client ticket must print it.
        assertTrue(result.getClientTicket().contains(result.getClippedPAN()));
        assertFalse(result.getCardToken().isEmpty());
        // No acquirer token was requested, so the result holds an empty string rather than null.
        assertEquals("", result.getAcquirerToken());
        assertEquals(id, result.getSaleSystemActionIdentifier());
        assertArrayEquals(new byte[] {7}, result.getProprietaryData());
        assertEquals("ADD", result.getAcquirerDiscretionaryData());
        assertEquals("P-1", result.getTerminalIdentifier());
        assertNotNull(result.getTimestamp());
        assertTrue(result.isIccEmv());
    }

    @Test
    public void refundReservationAndCashAdvanceAreApprovedWithNewCodes() throws Exception {
        SaleResult refund = await(done -> new RefundTransaction(3, done::accept).send(terminal));
        SaleResult reservation = await(done -> new ReservationTransaction(4, done::accept).send(terminal));
        SaleResult advance = await(done -> new CashAdvanceTransaction(5, done::accept).send(terminal));
        assertNull(refund.getError());
        assertEquals(4, reservation.getAuthorizedAmount(), 0);
        assertEquals("BANCONTACT", advance.getCardBrandName());
        // Each approval must get its own authorization code, even across different transaction
        // kinds on one terminal.
        assertNotEquals(refund.getAuthorizationCode(), reservation.getAuthorizationCode());
        assertNotEquals(reservation.getAuthorizationCode(), advance.getAuthorizationCode());
        assertTrue(refund.getClientTicket().contains("REFUND"));
    }

    @Test
    public void saleWithCashback() throws Exception {
        SaleWithCashbackResult result = await(done -> new SaleWithCashbackTransaction(10, 2.5, done::accept)
                .setRequestAcquirerToken(true).send(terminal));
        assertNull(result.getError());
        // The authorized amount is the sale plus the cashback, 10 + 2.5 = 12.5, while the cashback
        // alone is reported as the additional amount.
        assertEquals(12.5, result.getAuthorizedAmount(), 0);
        assertEquals(2.5, result.getAdditionalAmount(), 0);

        // A cashback of 0 is refused rather than run as a plain sale.
        SaleWithCashbackResult none = await(done -> new SaleWithCashbackTransaction(10, 0, done::accept).send(terminal));
        assertError(ErrorCauseCode.RETAIL_SERVICE__CASHBACK_NOT_SPECIFIED, none.getError());

        // the constructor without a listener sends too
        new SaleWithCashbackTransaction(10, 1).send(terminal);
    }

    @Test
    public void saleWithDeliveryConfirmation() throws Exception {
        CompletableFuture<SaleResult> asked = new CompletableFuture<>();
        // confirmation must be called with the authorized result before the final one; asked
        // captures it, and its amount of 6 ties it to this sale.
        SaleResult accepted = await(done -> new SaleWithDeliveryConfirmationTransaction(6,
                listener(asked, ProductDeliveryBlockReturnValue.ACCEPTED, done)).send(terminal));
        assertNull(accepted.getError());
        assertEquals(6, asked.get().getAuthorizedAmount(), 0);

        SaleResult rejected = await(done -> new SaleWithDeliveryConfirmationTransaction(7,
                listener(new CompletableFuture<>(), ProductDeliveryBlockReturnValue.REJECTED, done)).send(terminal));
        // A rejected delivery ends in an error, and the cancel below shows that its code no longer
        // names a sale that can be cancelled.
        assertNotNull(rejected.getError());
        AuthorizedSaleResult cancel = send(listener -> new CancelSaleTransaction(7, rejected.getAuthorizationCode(), listener));
        assertError(ErrorCauseCode.RETAIL_SERVICE__INVALID_AUTHORIZATION_CODE, cancel.getError());
    }

    /**
     * Records the result passed to confirmation in asked and answers with the fixed value;
     * transactionResult forwards the final result to done.
     */
    private static SaleWithDeliveryConfirmationListener listener(CompletableFuture<SaleResult> asked,
                                                                 ProductDeliveryBlockReturnValue answer,
                                                                 java.util.function.Consumer<SaleResult> done) {
        return new SaleWithDeliveryConfirmationListener() {
            public void transactionResult(SaleResult saleResult) { done.accept(saleResult); }
            public ProductDeliveryBlockReturnValue confirmation(SaleResult saleResult) {
                asked.complete(saleResult);
                return answer;
            }
        };
    }

    @Test
    public void smartPaySaleIsPaidByBarCode() throws Exception {
        SaleResult result = await(done -> new SmartPaySaleTransaction(8, "REF-8", done::accept).send(terminal));
        assertTrue(result.isBarCode());
        assertEquals(8, result.getAuthorizedAmount(), 0);
    }

    @Test
    public void cancelSaleClosesItsSale() throws Exception {
        SaleResult sale = send(new SaleTransaction(9));
        // A cancel must give the sale's exact amount, so 8 against a sale of 9 is refused. The
        // refusal leaves the sale open for the cancel that follows.
        assertError(ErrorCauseCode.RETAIL_SERVICE__INVALID_AUTHORIZATION_CODE,
                send(listener -> new CancelSaleTransaction(8, sale.getAuthorizationCode(), listener)).getError());
        AuthorizedSaleResult cancel = send(listener -> new CancelSaleTransaction(9, sale.getAuthorizationCode(), listener));
        assertNull(cancel.getError());
        assertEquals(9, cancel.getAuthorizedAmount(), 0);
        // The same code is refused after one successful cancel, so a sale can be cancelled only
        // once.
        assertError(ErrorCauseCode.RETAIL_SERVICE__INVALID_AUTHORIZATION_CODE,
                send(listener -> new CancelSaleTransaction(9, sale.getAuthorizationCode(), listener)).getError());
    }

    @Test
    public void reservationIsConsumedOrCancelled() throws Exception {
        SaleResult reserved = await(done -> new ReservationTransaction(20, done::accept).send(terminal));
        String code = reserved.getAuthorizationCode();
        // The sale may not exceed the reservation, so 21 against 20 is refused. The refusal
        // doesn't use up the reservation, since the sale of 15 that follows succeeds.
        assertError(ErrorCauseCode.RETAIL_SERVICE__INVALID_AUTHORIZATION_CODE,
                send(listener -> new SaleAfterReservationTransaction(21, code, listener)).getError());
        AuthorizedSaleResult sale = send(listener -> new SaleAfterReservationTransaction(15, code, listener));
        assertNull(sale.getError());
        assertEquals(15, sale.getAuthorizedAmount(), 0);
        // Once a sale has used the reservation, the reservation itself can't be cancelled; only
        // the sale can, under its own code.
        assertError(ErrorCauseCode.RETAIL_SERVICE__INVALID_AUTHORIZATION_CODE,
                send(listener -> new CancelReservationTransaction(20, code, listener)).getError());
        assertNull(send(listener -> new CancelSaleAfterReservationTransaction(15, sale.getAuthorizationCode(), listener)).getError());

        SaleResult other = await(done -> new ReservationTransaction(30, done::accept).send(terminal));
        // A reservation that no sale has used can be cancelled directly.
        assertNull(send(listener -> new CancelReservationTransaction(30, other.getAuthorizationCode(), listener)).getError());
    }

    @Test
    public void voiceReferralTakesTheCodeGivenByPhone() throws Exception {
        AuthorizedSaleResult sale = send(listener -> new SaleAfterVoiceReferralTransaction(11, "PHONE1", listener));
        // The code given by phone becomes the authorization code, and the cancel below finds the
        // cash advance by that code.
        assertEquals("PHONE1", sale.getAuthorizationCode());
        AuthorizedSaleResult advance = send(listener -> new CashAdvanceAfterVoiceReferralTransaction(12, "PHONE2", listener));
        assertNull(advance.getError());
        assertNull(send(listener -> new CancelCashAdvanceTransaction(12, "PHONE2", listener)).getError());
        assertError(ErrorCauseCode.RETAIL_SERVICE__INVALID_AUTHORIZATION_CODE,
                send(listener -> new SaleAfterVoiceReferralTransaction(11, "", listener)).getError());
    }

    @Test
    public void cancelRetailAndResetEndTheRunningPayment() throws Exception {
        // With ten seconds of card delay, the first sale is still waiting when the second send and
        // the cancel reach the terminal.
        System.setProperty(StubTerminal.CARD_DELAY_PROPERTY, "10000");
        CompletableFuture<SaleResult> running = new CompletableFuture<>();
        // This sale is sent without await, so the test goes on while it waits; running receives
        // its result later.
        new SaleTransaction(5, running::complete).send(terminal);
        SaleResult second = send(new SaleTransaction(6));
        // StubTerminal runs one transaction at a time and refuses another while one is busy.
        assertError(ErrorCauseCode.TRANSACTION_ALREADY_RUNNING, second.getError());
        CancelRetailResult cancel = await(done -> new CancelRetailTransaction(done::accept).send(terminal));
        assertNull(cancel.getError());
        assertNotNull(cancel.getTimestamp());
        // The cancel ends the waiting sale with RESET_BY_ECR; the five-second limit keeps a sale
        // that never ends from hanging the test.
        assertError(ErrorCauseCode.RESET_BY_ECR, running.get(5, TimeUnit.SECONDS).getError());

        CompletableFuture<SaleResult> reset = new CompletableFuture<>();
        new SaleTransaction(5, reset::complete).send(terminal);
        // The delay property is still set, so this sale also waits for its card; the pause gives
        // it time to start before the reset.
        Thread.sleep(200);
        terminal.resetTransaction();
        assertError(ErrorCauseCode.RESET_TRANSACTION, reset.get(5, TimeUnit.SECONDS).getError());
    }

    @Test
    public void lastTransactionStatus() throws Exception {
        LastTransactionStatusResult none = await(done -> new LastTransactionStatusTransaction(done::accept).send(terminal));
        // The terminal made for this test has had no transaction yet, so there is no last status
        // to report.
        assertNotNull(none.getError());
        SaleResult sale = send(new SaleTransaction(13).setMerchantReference("REF-13"));
        LastTransactionStatusResult last = await(done -> new LastTransactionStatusTransaction(done::accept).send(terminal));
        assertNull(last.getError());
        assertEquals(sale.getAuthorizationCode(), last.getAuthorizationCode());
        assertEquals(13, last.getAuthorizedAmount(), 0);
        assertEquals(sale.getClientTicket(), last.getClientTicket());
    }

    @Test
    public void invalidAmountAndUnreachableTerminals() throws Exception {
        assertError(ErrorCauseCode.RETAIL_SERVICE__INVALID_AMOUNT, send(new SaleTransaction(0)).getError());
        // A null terminal gives UNKNOWN_TERMINAL_IDENTIFIER through the listener instead of an
        // exception, and the failed result's client ticket is empty rather than null.
        SaleResult unknown = await(done -> new SaleTransaction(1, done::accept).send(null));
        assertError(ErrorCauseCode.UNKNOWN_TERMINAL_IDENTIFIER, unknown.getError());
        assertEquals("", unknown.getClientTicket());
        link.hangUp();
        // The terminal notices the hang-up asynchronously, so the test polls until it reports
        // itself disconnected before sending again.
        while (terminal.isConnected()) {
            Thread.sleep(20);
        }
        assertError(ErrorCauseCode.NO_CONNECTION_WITH_TERMINAL, send(new SaleTransaction(1)).getError());
    }
}
