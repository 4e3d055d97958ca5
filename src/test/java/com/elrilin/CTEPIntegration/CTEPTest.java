/*
 * JUnit tests of the CTEP facade, using a plain socket opened by the test as the terminal. Each
 * test builds a CTEP on a free port, connects a terminal by sending an advice line, selects it,
 * and checks sale results, error codes, reset, fetching the latest result and restart. Tests
 * assign the api and terminal fields, and stop uses them after every test to close the socket and
 * stop the service.
 */
package com.elrilin.CTEPIntegration;

import com.rensalio.jctep.TerminalLink;
import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.net.Socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CTEPTest {

    /**
     * freePort picks an unused port when the instance is created; JUnit makes a new instance per
     * test, so each test gets its own port.
     */
    private final int port = TerminalLink.freePort();
    private CTEP api;
    private Socket terminal;

    @After
    public void stop() throws IOException {
        if (terminal != null) {
            terminal.close();
        }
        api.stopService();
    }

    /**
     * Polls isConnected up to 100 times at 50 ms, about five seconds, because the terminal appears
     * only some time after the socket opens.
     */
    private void connect(int to, String id) throws Exception {
        // The advice is id;device type;model;serial;software version;kernel version, the field
        // order that ServiceTest checks through Terminal's getters.
        terminal = TerminalLink.openTerminal(to, id + ";YOMANI;XR;SN;1;1");
        for (int i = 0; i < 100 && !api.isConnected(id); i++) {
            Thread.sleep(50);
        }
        assertTrue(api.isConnected(id));
    }

    private DaveResult sale(double amount) {
        api.doTransaction(amount, "REF-7");
        // At most ten checks bound the wait, and the result is read whether or not the sale
        // finished.
        for (int i = 0; i < 10 && !api.hasFinished(); i++) {
            // hasFinished waits a second
        }
        return api.getTransactionResult();
    }

    @Test
    public void saleOnTheSelectedTerminal() throws Exception {
        api = new CTEP(port);
        assertNull(api.getAvailableTerminals());
        connect(port, "C-1");
        assertArrayEquals(new String[] {"C-1"}, api.getAvailableTerminals());
        assertFalse(api.isConnected("C-2"));
        api.setTerminalID("C-1");

        DaveResult result = sale(4.2);
        assertEquals(4.2, result.getAuthorizedAmount(), 0);
        assertTrue(new String(result.getClientTicket()).contains("4.20 EUR"));
        assertTrue(new String(result.getMerchantTicket()).contains("REF-7"));
        assertEquals("BANCONTACT", new String(result.getCardBrandName()));
        assertEquals("", new String(result.getErrorCode()));
        assertEquals("", new String(result.getIncidentCode()));
    }

    @Test
    public void saleWithoutTerminalOrAmountGivesErrorCodes() throws Exception {
        // The char-array second argument names a path that does not exist here, and connecting and
        // the error results below still work with it.
        api = new CTEP(port, "/nowhere".toCharArray());
        connect(port, "C-3");
        api.setTerminalID("C-3");
        // Selecting C-3 and then the empty ID leaves no terminal chosen, so the sale comes back as
        // a TECHNICAL_ISSUE result rather than an exception.
        api.setTerminalID("");
        DaveResult none = sale(1);
        assertEquals("UNKNOWN_TERMINAL_IDENTIFIER", new String(none.getErrorCauseCode()));
        assertEquals("TECHNICAL_ISSUE", new String(none.getErrorCode()));
        assertEquals("", new String(none.getClientTicket()));

        // reset clears the earlier error result, so the zero-amount sale below is read fresh.
        api.reset();
        api.setTerminalID("C-3");
        // An amount of 0 is answered with an invalid-amount cause and REJECTED, not a technical
        // error.
        DaveResult zero = sale(0);
        assertEquals("RETAIL_SERVICE__INVALID_AMOUNT", new String(zero.getErrorCauseCode()));
        assertEquals("REJECTED", new String(zero.getErrorCode()));
    }

    @Test
    public void resetClearsTheResultAndTheLatestComesBack() throws Exception {
        api = new CTEP(port);
        connect(port, "C-4");
        api.setTerminalID("C-4");
        assertNotNull(sale(3.5));
        api.reset();
        assertNull(api.getTransactionResult());
        assertFalse(api.hasFinished());

        // The latest result arrives later, so the test polls getTransactionResult for up to about
        // five seconds instead of reading once.
        api.requestLatestTransactionResult();
        DaveResult latest = null;
        for (int i = 0; i < 100 && latest == null; i++) {
            Thread.sleep(50);
            latest = api.getTransactionResult();
        }
        assertEquals(3.5, latest.getAuthorizedAmount(), 0);
        assertTrue(new String(latest.getClientTicket()).contains("3.50 EUR"));
    }

    @Test
    public void restartMovesWhereTerminalsConnect() throws Exception {
        api = new CTEP(port);
        int next = TerminalLink.freePort();
        // restartService moves the listener to the new port: the connect below checks the new
        // port, and the refused socket afterwards checks the old one.
        api.restartService(next);
        connect(next, "C-5");
        terminal.close();
        // A successful connect to the old port means it still listens, so reaching the throw fails
        // the test; the IOException from a refused connect is the passing path.
        try (Socket old = new Socket("127.0.0.1", port)) {
            throw new AssertionError("the old port still listens: " + old);
        } catch (IOException refused) {
            // the old service is stopped
        }
        // cleanup drops the known terminals, after which getAvailableTerminals is back to null.
        api.cleanup();
        assertNull(api.getAvailableTerminals());
    }
}
