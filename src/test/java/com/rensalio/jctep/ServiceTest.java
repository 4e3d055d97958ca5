/*
 * Tests the service layer built by ServiceFactory. Most tests use TerminalLink, a socket terminal
 * paired with a listener that records its calls. They cover a terminal connecting and leaving, a
 * serial line over a named pipe, refused advice lines, event notifications, a port already taken,
 * and settings. Queues carry callbacks from the service to the test, and polls with timeouts turn
 * a missing callback into null instead of a hang.
 */
package com.rensalio.jctep;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ServiceTest {

    @Test
    public void terminalConnectsIsListedAndLeaves() throws Exception {
        try (TerminalLink link = new TerminalLink()) {
            // The first recorded call must be the start, which shows onServiceStart ran before any
            // terminal connected.
            assertEquals("start", link.next());
            Terminal terminal = link.connect("T-1;YOMANI;XR;SN42;5.1;EMV7");
            assertEquals("T-1", terminal.getTerminalId());
            assertEquals("YOMANI", terminal.getDeviceType());
            assertEquals("XR", terminal.getModel());
            assertEquals("SN42", terminal.getSerialNumber());
            assertEquals("5.1", terminal.getSoftwareVersion());
            assertEquals("EMV7", terminal.getEmvKernelVersion());
            // toString renders the connection as JSON-style text that includes the peer address,
            // checked here by substring.
            assertTrue(terminal.toString().contains("\"remoteAddress\": \"127.0.0.1\""));
            // The same Terminal object is reachable both through the static ServiceFactory lookup
            // and through this service's iterator.
            assertEquals(terminal, ServiceFactory.getTerminal("T-1"));
            assertEquals(terminal, link.service.getConnectedTerminals().next());
            // await gives isAlive a callback that completes a future, which turns the asynchronous
            // liveness check into a Boolean the test can assert.
            assertTrue(TerminalLink.<Boolean>await(done -> terminal.isAlive(done::accept)));

            // Closing the test's socket is what the service reports as a disconnect; afterwards
            // each lookup above misses and isAlive answers false.
            link.hangUp();
            assertEquals("disconnect T-1", link.next());
            assertFalse(terminal.isConnected());
            assertFalse(link.service.getConnectedTerminals().hasNext());
            assertNull(ServiceFactory.getTerminal("T-1"));
            assertFalse(TerminalLink.<Boolean>await(done -> terminal.isAlive(done::accept)));
        }
    }

    @Test
    public void terminalOnSerialLine() throws Exception {
        // createTempFile only reserves a unique name; deleting it lets mkfifo create a named pipe
        // there for the serial service to open as its line.
        File pipe = File.createTempFile("serial", "");
        assertTrue(pipe.delete());
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        // Connect and disconnect feed the same queue, so the first poll yields the terminal that
        // connected and the second the one that left.
        BlockingQueue<Terminal> connected = new LinkedBlockingQueue<>();
        Service service = ServiceFactory.createSerialService(pipe.getPath(), 9600, new ServiceListener() {
            public void onServiceStart() { }
            public void onServiceStop() { }
            public void onTerminalConnect(Terminal terminal) { connected.add(terminal); }
            public void onTerminalDisconnect(Terminal terminal) { connected.add(terminal); }
        });
        service.startService();
        // Autoflush makes println push the advice through the pipe at once; closing the writer at
        // the end of the block ends the line, which the service reports as a disconnect.
        try (PrintWriter line = new PrintWriter(new FileOutputStream(pipe), true)) {
            line.println("S-1;DESK;M;1;2;3");
            Terminal terminal = connected.poll(5, TimeUnit.SECONDS);
            assertEquals("S-1", terminal.getTerminalId());
            // The serial connection description carries the baud rate given to
            // createSerialService.
            assertTrue(terminal.getConnectionDescription().contains("\"baudRate\": \"9600\""));
            assertEquals(terminal, service.getTerminal("S-1"));
        }
        assertFalse(connected.poll(5, TimeUnit.SECONDS).isConnected());
        service.stopService();
        assertTrue(pipe.delete());
    }

    @Test
    public void adviceWithoutIdAndSecondLinkOfAnIdAreRefused() throws Exception {
        try (TerminalLink first = new TerminalLink(); TerminalLink refused = new TerminalLink()) {
            assertEquals("start", refused.next());
            // An advice whose first field, the ID, is empty is refused.
            refused.open(";YOMANI;XR;SN;1;1");
            first.connect("DUP;YOMANI;XR;SN;1;1");
            // This advice goes to the second service while DUP is already held on first's service;
            // no connect call and no lookup result show that an ID already in use is refused here
            // too.
            refused.open("DUP;YOMANI;XR;SN;1;1");
            // A null poll after one second means neither advice produced a listener call on this
            // service.
            assertNull(refused.calls.poll(1, TimeUnit.SECONDS));
            assertNull(refused.service.getTerminal("DUP"));
        }
    }

    @Test
    public void eventsReachTheListenerOnlyWhileEnabled() throws Exception {
        try (TerminalLink link = new TerminalLink()) {
            Terminal terminal = link.connect("E-1;YOMANI;XR;SN;1;1");
            // This event is sent while notifications are off; the 300 ms pause lets it be read and
            // dropped before enabling, so it cannot turn up in the queue later.
            link.send("CARD_INSERTED");
            Thread.sleep(300);
            terminal.enableNotifications(true);
            link.send("NO_SUCH_EVENT");
            // Unknown names are dropped and spaces after commas are ignored, giving
            // PIN_ENTRY,TERMINAL_BUSY; the line holding only an unknown name gives no event, since
            // the first event polled is this one.
            link.send("PIN_ENTRY, NO_SUCH_EVENT,TERMINAL_BUSY");
            TerminalEvent event = link.events.poll(5, TimeUnit.SECONDS);
            assertEquals("E-1", event.getTerminalIdentifier());
            assertEquals("PIN_ENTRY,TERMINAL_BUSY", event.getEventsString());
            assertTrue(event.getDescription().contains("pin entry"));
            assertTrue(event.isEvent(TerminalEvent.Events.TERMINAL_BUSY));
            assertFalse(event.isEvent(TerminalEvent.Events.CARD_INSERTED));
            terminal.enableNotifications(false);
            link.send("CARD_REMOVED");
            // After disabling, an empty one-second poll shows CARD_REMOVED was not delivered.
            assertNull(link.events.poll(1, TimeUnit.SECONDS));
        }
    }

    @Test
    public void portInUseDoesNotStart() throws Exception {
        try (TerminalLink link = new TerminalLink()) {
            assertEquals("start", link.next());
            // The second service uses the port link already listens on, and the test expects no
            // onServiceStart from it; its start would show up in link's queue.
            Service second = ServiceFactory.createTcpIpService(link.port, new ServiceListener() {
                public void onServiceStart() { link.calls.add("second start"); }
                public void onServiceStop() { }
                public void onTerminalConnect(Terminal terminal) { }
                public void onTerminalDisconnect(Terminal terminal) { }
            });
            second.startService();
            assertNull(link.calls.poll(1, TimeUnit.SECONDS));
        }
    }

    @Test
    public void settingsUpdateAndVersion() {
        try (TerminalLink link = new TerminalLink()) {
            // The test edits the returned settings, applies them with updateSettings and reads
            // them back through a new getSettings call.
            Settings settings = link.service.getSettings();
            assertEquals("EUR", settings.getCurrencyCode());
            settings.setCurrencyCode("USD");
            link.service.updateSettings(settings);
            assertEquals("USD", link.service.getSettings().getCurrencyCode());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // These checks run after the try block, with the link's service already stopped.
        assertNotNull(Version.getLibraryVersion());
        assertNotNull(ServiceFactory.getAvailableSerialPorts());
    }
}
