package com.rensalio.jctep;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;

/**
 * Test helper: a service started through ServiceFactory on a free port, with a listener that
 * records its calls, and a socket of the test's own as the terminal.
 */
public final class TerminalLink implements Closeable {

    public final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    public final BlockingQueue<TerminalEvent> events = new LinkedBlockingQueue<>();
    public final int port = freePort();
    public final Service service;
    private Socket socket;
    private PrintWriter out;

    public TerminalLink() {
        service = ServiceFactory.createTcpIpService(port, new ServiceListener() {
            public void onServiceStart() { calls.add("start"); }
            public void onServiceStop() { calls.add("stop"); }
            public void onTerminalConnect(Terminal terminal) { calls.add("connect " + terminal.getTerminalId()); }
            public void onTerminalDisconnect(Terminal terminal) { calls.add("disconnect " + terminal.getTerminalId()); }
        }, events::add);
        service.startService();
    }

    /**
     * Connects a terminal that sends this advice, and waits until the service has it.
     */
    public Terminal connect(String advice) throws Exception {
        open(advice);
        String id = advice.split(";")[0];
        for (String call = next(); !("connect " + id).equals(call); call = next()) {
            assertNotNull(call);
        }
        return service.getTerminal(id);
    }

    public void open(String advice) throws IOException {
        socket = openTerminal(port, advice);
        out = new PrintWriter(socket.getOutputStream(), true);
    }

    /**
     * A terminal's link to the service on that port of this machine, its advice sent.
     */
    public static Socket openTerminal(int port, String advice) throws IOException {
        Socket terminal = new Socket("127.0.0.1", port);
        new PrintWriter(terminal.getOutputStream(), true).println(advice);
        return terminal;
    }

    public void send(String line) {
        out.println(line);
    }

    /**
     * The listener's next call, null after a few seconds without one.
     */
    public String next() throws InterruptedException {
        return calls.poll(5, TimeUnit.SECONDS);
    }

    public static int freePort() {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends through the given call and waits for the result that its listener receives.
     */
    public static <T> T await(Consumer<Consumer<T>> send) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        send.accept(result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }

    public void hangUp() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void close() throws IOException {
        hangUp();
        service.stopService();
    }
}
