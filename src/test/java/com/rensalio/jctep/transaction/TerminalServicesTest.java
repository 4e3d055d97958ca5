/*
 * Tests retail transactions on terminal S-1 connected through TerminalLink. They cover sales and
 * refunds that feed the balance journal, card information and validity, a card delay set through a
 * system property, backup mode and its recovery files, ticket printing, service information and
 * the terminal menu. A fresh link and terminal come up before each test; afterwards the delay
 * property is cleared and the link is closed. The sale helper attaches await's callback to a built
 * SaleTransaction and sends it, so each sale has returned its SaleResult before the next line
 * runs.
 */
package com.rensalio.jctep.transaction;

import com.rensalio.jctep.RecoveryFile;
import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.TerminalLink;
import com.rensalio.jctep.error.ErrorCauseCode;
import com.rensalio.jctep.error.ErrorCode;
import com.rensalio.jctep.transaction.accessterminalmenu.AccessTerminalMenuResult;
import com.rensalio.jctep.transaction.accessterminalmenu.AccessTerminalMenuTransaction;
import com.rensalio.jctep.transaction.backupmode.BackupModeStatusResult;
import com.rensalio.jctep.transaction.backupmode.BackupModeStatusTransaction;
import com.rensalio.jctep.transaction.backupmode.BackupModeTransaction;
import com.rensalio.jctep.transaction.balance.BalanceTerminalConsultationResult;
import com.rensalio.jctep.transaction.balance.BalanceTerminalConsultationTransaction;
import com.rensalio.jctep.transaction.balance.FinancialCounterInfo;
import com.rensalio.jctep.transaction.balance.FinancialCounterInfoAccountedServices;
import com.rensalio.jctep.transaction.cardinfo.CardInfoResult;
import com.rensalio.jctep.transaction.cardinfo.CardInfoTransaction;
import com.rensalio.jctep.transaction.cardinfo.CardInfoWithSalePendingTransaction;
import com.rensalio.jctep.transaction.cardinfo.CheckCardValidityResult;
import com.rensalio.jctep.transaction.cardinfo.CheckCardValidityTransaction;
import com.rensalio.jctep.transaction.sale.CardBrandIdentifier;
import com.rensalio.jctep.transaction.sale.RefundTransaction;
import com.rensalio.jctep.transaction.sale.SaleResult;
import com.rensalio.jctep.transaction.sale.SaleTransaction;
import com.rensalio.jctep.transaction.serviceinformation.ServiceInformationActionRequest;
import com.rensalio.jctep.transaction.serviceinformation.ServiceInformationResult;
import com.rensalio.jctep.transaction.serviceinformation.ServiceInformationTransaction;
import com.rensalio.jctep.transaction.ticket.PrintTicketResult;
import com.rensalio.jctep.transaction.ticket.PrintTicketTransaction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.rensalio.jctep.TerminalLink.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TerminalServicesTest {

    private TerminalLink link;
    private Terminal terminal;

    @Before
    public void connect() throws Exception {
        link = new TerminalLink();
        terminal = link.connect("S-1;YOMANI;XR;SN;1;1");
    }

    @After
    public void disconnect() throws Exception {
        System.clearProperty(StubTerminal.CARD_DELAY_PROPERTY);
        link.close();
    }

    /**
     * set attaches the result callback to a sale already built with add calls and returns an
     * object that can be sent, so the two chain.
     */
    private SaleResult sale(SaleTransaction sale) throws Exception {
        return await(done -> sale.set(done::accept).send(terminal));
    }

    @Test
    public void balanceCountsTheJournalPerBrand() throws Exception {
        // Two VISA sales and a VISA refund, plus a sale with no brand added, give two counters:
        // VISA's 12 is 10 + 5 − 3, so the refund is subtracted, and the first counter holds the 7.
        sale(new SaleTransaction(10).add(CardBrandIdentifier.VISA));
        sale(new SaleTransaction(5).add(CardBrandIdentifier.VISA));
        // The refund's acquirer ID is reused for the balance request so the consultation covers
        // the acquirer that holds these entries.
        SaleResult refund = await(done -> new RefundTransaction(3, done::accept).add(CardBrandIdentifier.VISA).send(terminal));
        sale(new SaleTransaction(7));
        BalanceTerminalConsultationResult balance = await(done ->
                new BalanceTerminalConsultationTransaction(refund.getAcquirerId(), done::accept).send(terminal));
        assertNull(balance.getError());
        assertEquals("S-1", balance.getTerminalId());
        assertEquals(refund.getAcquirerId(), balance.getAcquirerId());
        List<FinancialCounterInfo> counters = balance.getFinancialCounterInfos();
        assertEquals(2, counters.size());
        FinancialCounterInfo visa = counters.get(1);
        assertEquals("VISA", visa.getCardBrandName());
        assertEquals(3, visa.getTransactionsNumber());
        assertEquals(12, visa.getCumulativeTotalAmount(), 0);
        assertEquals("EUR", visa.getCurrencyCode());
        assertTrue(visa.isServiceLinked(FinancialCounterInfoAccountedServices.REFUND_SERVICE));
        assertFalse(visa.isServiceLinked(FinancialCounterInfoAccountedServices.CASH_ADVANCE_SERVICE));
        assertNotNull(visa.getPeriodOpeningDate());
        assertEquals(7, counters.get(0).getCumulativeTotalAmount(), 0);

        // An acquirer ID the terminal does not know gives INVALID_ACQUIRER_IDENTIFIER instead of
        // an empty balance.
        BalanceTerminalConsultationResult wrong = await(done ->
                new BalanceTerminalConsultationTransaction("OTHER", done::accept).send(terminal));
        assertEquals(ErrorCauseCode.INVALID_ACQUIRER_IDENTIFIER, wrong.getError().getCauseCode());
    }

    @Test
    public void cardInfoAndValidityReadTheTerminalsCard() throws Exception {
        // A sale first puts a card in play; card info and validity then report the same clipped
        // PAN and brand as that sale.
        SaleResult sale = sale(new SaleTransaction(1));
        CardInfoResult info = await(done -> new CardInfoTransaction(done::accept).send(terminal));
        assertNull(info.getError());
        assertEquals(sale.getClippedPAN(), info.getClippedPAN());
        assertFalse(info.getToken().isEmpty());
        assertTrue(info.isIccEmv());
        assertNotNull(info.getTimestamp());
        CheckCardValidityResult validity = await(done -> new CheckCardValidityTransaction(done::accept).send(terminal));
        assertEquals(sale.getCardBrandName(), validity.getCardBrandName());
        assertEquals(sale.getClippedPAN(), validity.getClippedPAN());
    }

    @Test
    public void cardInfoWithSalePendingTimesOut() throws Exception {
        // The delay of 1500 is longer than the first wait below and shorter than the second: the
        // wait of 1 ends in TIMEOUT, and the wait of 2 gets the card.
        System.setProperty(StubTerminal.CARD_DELAY_PROPERTY, "1500");
        CardInfoResult late = await(done -> new CardInfoWithSalePendingTransaction(1, done::accept).send(terminal));
        assertEquals(ErrorCode.TIMEOUT, late.getError().getCode());
        CardInfoResult waited = await(done -> new CardInfoWithSalePendingTransaction(2, done::accept).send(terminal));
        assertNull(waited.getError());
        // The constructor without a wait also gets the card, and its token equals the earlier one,
        // so repeated reads of one card give one token.
        CardInfoResult untimed = await(done -> new CardInfoWithSalePendingTransaction(done::accept).send(terminal));
        assertEquals(waited.getToken(), untimed.getToken());
    }

    @Test
    public void backupModePaymentsGoIntoRecoveryFiles() throws Exception {
        // Backup mode is switched on and confirmed by the status call before the sale, so that
        // sale is flagged as a backup-mode payment.
        await(done -> new BackupModeTransaction(true, done::accept).send(terminal));
        BackupModeStatusResult on = await(done -> new BackupModeStatusTransaction(done::accept).send(terminal));
        assertTrue(on.isEnabled());
        assertNotNull(on.getTimestamp());
        SaleResult sale = sale(new SaleTransaction(2.5));
        assertTrue(sale.isBackupMode());
        await(done -> new BackupModeTransaction(false, done::accept).send(terminal));
        BackupModeStatusResult off = await(done -> new BackupModeStatusTransaction(done::accept).send(terminal));
        assertFalse(off.isEnabled());
        // The sale after switching off is not in backup mode, which is why exactly one recovery
        // file follows.
        assertFalse(sale(new SaleTransaction(1)).isBackupMode());

        List<RecoveryFile> files = RecoveryFile.getRecoveryFiles("S-1");
        assertEquals(1, files.size());
        RecoveryFile file = files.get(0);
        assertTrue(file.getContent().contains(sale.getAuthorizationCode()));
        // The file has one line, for the single backup sale, and that line holds its authorization
        // code.
        assertEquals(1, file.getContent().split("\n").length);
        assertEquals(sale.getAcquirerId(), file.getAcquirerId());
        assertNotNull(file.getClosingDate());
        assertTrue(RecoveryFile.getRecoveryFiles().contains(file));

        // extractRecoveryFiles writes each file into the folder under its own file name;
        // ERASE_NONE keeps the stored file, so the list still has one entry.
        File folder = Files.createTempDirectory("recovery").toFile();
        RecoveryFile.extractRecoveryFiles("S-1", folder.getPath(), RecoveryFile.EraseMode.ERASE_NONE);
        assertEquals(file.getContent(), new String(Files.readAllBytes(new File(folder, file.getFileName()).toPath()),
                StandardCharsets.UTF_8));
        assertEquals(1, RecoveryFile.getRecoveryFiles("S-1").size());
        // The overload without a terminal ID still covers S-1's file, and ERASE_AFTER_RECOVERY
        // removes it once written out, leaving the list empty.
        RecoveryFile.extractRecoveryFiles(folder.getPath(), RecoveryFile.EraseMode.ERASE_AFTER_RECOVERY);
        assertTrue(RecoveryFile.getRecoveryFiles("S-1").isEmpty());
    }

    @Test
    public void printTicket() throws Exception {
        PrintTicketResult printed = await(done -> new PrintTicketTransaction("THANK YOU", done::accept).send(terminal));
        assertNull(printed.getError());
        assertEquals("S-1", printed.getTerminalIdentifier());
        // Empty ticket text is rejected with RETAIL_SERVICE__INVALID_TICKET_TEXT rather than
        // printing nothing.
        PrintTicketResult empty = await(done -> new PrintTicketTransaction("", done::accept).send(terminal));
        assertEquals(ErrorCauseCode.RETAIL_SERVICE__INVALID_TICKET_TEXT, empty.getError().getCauseCode());
    }

    @Test
    public void serviceInformationAndTerminalMenu() throws Exception {
        // addRequestForAction returns an object that can be sent, so the request and send chain in
        // one expression.
        ServiceInformationResult information = await(done -> new ServiceInformationTransaction(done::accept)
                .addRequestForAction(ServiceInformationActionRequest.ParameterisationSession).send(terminal));
        assertEquals("S-1", information.getTerminalIdentifier());
        assertNull(information.getError());
        AccessTerminalMenuResult menu = await(done -> new AccessTerminalMenuTransaction(done::accept).send(terminal));
        assertEquals("S-1", menu.getTerminalIdentifier());
        // Sending to a null terminal still calls back, with UNKNOWN_TERMINAL_IDENTIFIER, rather
        // than throwing.
        ServiceInformationResult unknown = await(done -> new ServiceInformationTransaction(done::accept).send(null));
        assertEquals(ErrorCauseCode.UNKNOWN_TERMINAL_IDENTIFIER, unknown.getError().getCauseCode());
    }
}
