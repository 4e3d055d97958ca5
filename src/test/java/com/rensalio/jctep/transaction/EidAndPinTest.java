/*
 * Tests eID card reading and signing, PIN entry and screen messages by sending transactions to
 * terminal ID-1 connected through TerminalLink. Before each test a fresh link connects that
 * terminal. After each test the card-delay system property is cleared and the link is closed, so a
 * delay set by one test does not reach the next. Each request is a transaction object built with a
 * result callback and sent to the terminal, and await turns that callback into a return value with
 * a ten-second limit.
 */
package com.rensalio.jctep.transaction;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.TerminalLink;
import com.rensalio.jctep.encryption.EncryptionAlgorithm;
import com.rensalio.jctep.error.ErrorCauseCode;
import com.rensalio.jctep.transaction.eid.EIDCertificateResult;
import com.rensalio.jctep.transaction.eid.EIDCertificateTransaction;
import com.rensalio.jctep.transaction.eid.EIDCertificateType;
import com.rensalio.jctep.transaction.eid.EIDDataResult;
import com.rensalio.jctep.transaction.eid.EIDDataTransaction;
import com.rensalio.jctep.transaction.eid.EIDEndSessionTransaction;
import com.rensalio.jctep.transaction.eid.EIDPictureResult;
import com.rensalio.jctep.transaction.eid.EIDPictureTransaction;
import com.rensalio.jctep.transaction.eid.EIDSignDataResult;
import com.rensalio.jctep.transaction.eid.EIDSignDataTransaction;
import com.rensalio.jctep.transaction.eid.EIDStartSessionResult;
import com.rensalio.jctep.transaction.eid.EIDStartSessionTransaction;
import com.rensalio.jctep.transaction.eid.EIDStatusResult;
import com.rensalio.jctep.transaction.eid.EIDStatusTransaction;
import com.rensalio.jctep.transaction.mmi.CancelVerifyPin;
import com.rensalio.jctep.transaction.mmi.EncryptedData;
import com.rensalio.jctep.transaction.mmi.FreeText;
import com.rensalio.jctep.transaction.mmi.ResetScreen;
import com.rensalio.jctep.transaction.mmi.ShowMessage;
import com.rensalio.jctep.transaction.mmi.ShowMessageResult;
import com.rensalio.jctep.transaction.mmi.VerifyPin;
import com.rensalio.jctep.transaction.mmi.VerifyPinFlow;
import com.rensalio.jctep.transaction.mmi.VerifyPinResult;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static com.rensalio.jctep.TerminalLink.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EidAndPinTest {

    private TerminalLink link;
    private Terminal terminal;

    @Before
    public void connect() throws Exception {
        link = new TerminalLink();
        terminal = link.connect("ID-1;YOMANI;XR;SN;1;1");
    }

    @After
    public void disconnect() throws Exception {
        System.clearProperty(StubTerminal.CARD_DELAY_PROPERTY);
        link.close();
    }

    /**
     * Only the digits and the algorithm vary; the 0 and the two empty strings fill the other
     * constructor arguments the same way in every call.
     */
    private static EncryptedData pin(String digits, EncryptionAlgorithm algorithm) {
        return new EncryptedData(digits, 0, "", "", algorithm);
    }

    @Test
    public void eidSessionReadsAndSigns() throws Exception {
        EIDStatusResult status = await(done -> new EIDStatusTransaction(done::accept).send(terminal));
        assertTrue(status.cardInserted() && status.isEIDCard());
        assertEquals("nl", status.language());
        // Status works without a session, but card data read before EIDStartSessionTransaction
        // fails with INVALID_REQUEST, so the session has to be started first.
        EIDDataResult before = await(done -> new EIDDataTransaction(done::accept).send(terminal));
        assertEquals(ErrorCauseCode.INVALID_REQUEST, before.getError().getCauseCode());

        // Data, picture, certificate and signing all run inside this session, which lasts until
        // EIDEndSessionTransaction.
        EIDStartSessionResult start = await(done -> new EIDStartSessionTransaction(done::accept).send(terminal));
        assertTrue(start.eidCardPresent());
        EIDDataResult data = await(done -> new EIDDataTransaction(done::accept).send(terminal));
        assertNull(data.getError());
        assertEquals("Peeters", data.getLastName());
        EIDPictureResult picture = await(done -> new EIDPictureTransaction(done::accept).send(terminal));
        // The data result carries a SHA-256 hash of the photo, so hashing the separately fetched
        // picture must give the same bytes, which ties the two reads to one card.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(picture.getPicture()), data.getPhotoHash());

        EIDCertificateResult certificate = await(done ->
                new EIDCertificateTransaction(EIDCertificateType.CERT_RN, done::accept).send(terminal));
        // The certificate bytes are parsed as X.509 so that its public key can check the signature
        // below.
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate.getCertificate()));
        byte[] document = "contract".getBytes("UTF-8");
        EIDSignDataResult signed = await(done ->
                new EIDSignDataTransaction(document, "Sign", "the contract", done::accept).send(terminal));
        // verify succeeds only if the signature matches both this certificate's key and the exact
        // document bytes, here as ECDSA over a SHA-256 digest.
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(x509.getPublicKey());
        verifier.update(document);
        assertTrue(verifier.verify(signed.getDigitalSignature()));

        // After the session ends, signing fails again with INVALID_REQUEST.
        await(done -> new EIDEndSessionTransaction(done::accept).send(terminal));
        EIDSignDataResult after = await(done ->
                new EIDSignDataTransaction(document, "", "", done::accept).send(terminal));
        assertEquals(ErrorCauseCode.INVALID_REQUEST, after.getError().getCauseCode());
    }

    @Test
    public void showMessageAndResetScreen() throws Exception {
        // The terminal's screen output goes to System.out, so the test swaps in a buffer and
        // restores the original in finally, even when an assertion or timeout throws.
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setOut(new PrintStream(shown, true));
        try {
            ShowMessageResult result = await(done -> new ShowMessage(12, "fr", 5,
                    new FreeText("Bonjour", null, null, null), done::accept).send(terminal));
            assertTrue(result.okKeyPressed());
            // ResetScreen takes no callback, so the test polls the buffer for up to about two
            // seconds (100 × 20 ms) for the cleared-display line.
            new ResetScreen().send(terminal);
            for (int i = 0; i < 100 && !shown.toString().contains("display cleared"); i++) {
                Thread.sleep(20);
            }
        } finally {
            System.setOut(out);
        }
        // Expected layout: the terminal ID in brackets, screen 12 and language fr, then the text
        // indented on the next line.
        assertTrue(shown.toString().contains("[terminal ID-1] screen 12 (fr)\n  Bonjour"));
        assertTrue(shown.toString().contains("[terminal ID-1] display cleared"));
    }

    @Test
    public void verifyPin() throws Exception {
        // With algorithm None the digits are sent as they are, and 1234 is the PIN this terminal
        // accepts.
        VerifyPinResult right = await(done -> new VerifyPin(pin("1234", EncryptionAlgorithm.None), 1, "en", 5,
                done::accept).send(terminal));
        assertNull(right.getError());
        VerifyPinResult wrong = await(done -> new VerifyPin(pin("0000", EncryptionAlgorithm.None), 1, "en", 5,
                done::accept).send(terminal));
        assertEquals(ErrorCauseCode.MMI_SERVICE__INVALIDPIN_CODE, wrong.getError().getCauseCode());
        // Each wrong entry costs one attempt, so two wrong tries in a row differ by exactly one in
        // attempts left.
        VerifyPinResult again = await(done -> new VerifyPin(pin("0000", EncryptionAlgorithm.None), 1, "en", 5,
                done::accept).send(terminal));
        assertEquals(wrong.getAttemptsLeft() - 1, again.getAttemptsLeft());
        // The same plain digits marked AES_CTR are rejected as INVALID_DATA rather than checked as
        // a PIN.
        VerifyPinResult encrypted = await(done -> new VerifyPin(pin("1234", EncryptionAlgorithm.AES_CTR), 1, "en", 5,
                done::accept).send(terminal));
        assertEquals(ErrorCauseCode.INVALID_DATA, encrypted.getError().getCauseCode());
    }

    @Test
    public void verifyPinFlowCountsFromMaximumTries() throws Exception {
        // With a maximum of 4 tries passed to the flow, one wrong PIN leaves 3.
        VerifyPinResult wrong = await(done -> new VerifyPinFlow(pin("9999", EncryptionAlgorithm.None), "en", 5, 4, false,
                done::accept).setFailNextMessageData(3, 7, new FreeText("Wrong PIN", null, null, null)).send(terminal));
        assertEquals(ErrorCauseCode.MMI_SERVICE__INVALIDPIN_CODE, wrong.getError().getCauseCode());
        assertEquals(3, wrong.getAttemptsLeft());
        VerifyPinResult right = await(done -> new VerifyPinFlow(pin("1234", EncryptionAlgorithm.None), "en", 5, 4, false,
                done::accept).send(terminal));
        assertNull(right.getError());
    }

    @Test
    public void cancelVerifyPinEndsTheRunningEntry() throws Exception {
        // A card delay of 10000 keeps the entry running until the cancel arrives, and the 200 ms
        // sleep lets the entry start before it.
        System.setProperty(StubTerminal.CARD_DELAY_PROPERTY, "10000");
        CompletableFuture<VerifyPinResult> entry = new CompletableFuture<>();
        new VerifyPin(pin("1234", EncryptionAlgorithm.None), 1, "en", 30, entry::complete).send(terminal);
        Thread.sleep(200);
        new CancelVerifyPin().send(terminal);
        // The pending entry ends with RESET_BY_ECR, which shows the cancel stopped it before its
        // timeout of 30.
        assertEquals(ErrorCauseCode.RESET_BY_ECR, entry.get(5, TimeUnit.SECONDS).getError().getCauseCode());
    }
}
