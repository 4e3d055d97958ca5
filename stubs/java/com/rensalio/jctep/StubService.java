/*
 * Each TCP connection is served on its own thread; a serial path is served one link at a time and
 * reopened after each link ends. A link's first line registers a terminal, under the library lock,
 * unless its id is empty or already connected on any service, in which case the link is closed.
 * Later lines become events only while notifications are on, and the end of input disconnects the
 * terminal. A port that can't be bound or a missing path leaves the service stopped without
 * calling onServiceStart.
 */
package com.rensalio.jctep;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native library's service: listens for terminals on a TCP port of this machine,
 * or reads them from a serial line (the path of a device file; a named pipe does for trying).
 * A terminal sends one line, its connection advice
 * {@code terminalId;deviceType;model;serialNumber;softwareVersion;emvKernelVersion}, then a line of
 * comma-separated TerminalEvent.Events names for each notification.
 */
final class StubService extends Service {

    static final int DEFAULT_BAUD_RATE = 115200;

    private final int port;
    private final String serialPort;
    private final int baudRate;
    private final ServiceListenerIntern listener;
    private final List<StubTerminal> terminals = new CopyOnWriteArrayList<>();
    private volatile Settings settings = new Settings(30, 5, false, "", "", "EUR", null);
    private volatile boolean running;
    private volatile Closeable link;

    StubService(int port, String serialPort, int baudRate, ServiceListenerIntern listener) {
        this.port = port;
        this.serialPort = serialPort;
        this.baudRate = baudRate;
        this.listener = listener;
    }

    @Override
    public synchronized void startService() {
        if (running) {
            return;
        }
        if (serialPort == null) {
            ServerSocket server;
            try {
                server = new ServerSocket(port);
            } catch (IOException e) {
                System.err.println("jeasyctep stand-in: unable to listen on port " + port + ": " + e.getMessage());
                return;
            }
            link = server;
            running = true;
            StubTerminal.thread(() -> acceptTcp(server));
        } else {
            if (!Files.exists(Paths.get(serialPort))) {
                System.err.println("jeasyctep stand-in: no serial line at " + serialPort);
                return;
            }
            running = true;
            StubTerminal.thread(this::readSerial);
        }
        listener.onServiceStart();
    }

    private void acceptTcp(ServerSocket server) {
        while (running) {
            try {
                Socket socket = server.accept();
                String description = "{ \"connectionType\": \"TCP/IP\", \"remoteAddress\": \""
                        + socket.getInetAddress().getHostAddress() + "\", \"remotePort\": \"" + socket.getPort() + "\" }";
                StubTerminal.thread(() -> {
                    try {
                        serve(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8), socket, description);
                    } catch (IOException e) {
                        close(socket);
                    }
                });
            } catch (IOException e) {
                // the server socket was closed by stopService()
            }
        }
    }

    private void readSerial() {
        String description = "{ \"connectionType\": \"serial\", \"serialPort\": \"" + serialPort
                + "\", \"baudRate\": \"" + baudRate + "\" }";
        while (running) {
            try {
                // blocks, on a named pipe, until a terminal opens the other end
                FileChannel channel = FileChannel.open(Paths.get(serialPort), StandardOpenOption.READ);
                link = channel;
                if (running) {
                    serve(new InputStreamReader(Channels.newInputStream(channel), StandardCharsets.UTF_8), channel, description);
                }
                close(channel);
            } catch (IOException e) {
                running = false;
                System.err.println("jeasyctep stand-in: serial line " + serialPort + " failed: " + e.getMessage());
            }
        }
    }

    /**
     * One terminal's link, from its connection advice to its end.
     */
    private void serve(java.io.Reader reader, Closeable terminalLink, String description) {
        BufferedReader in = new BufferedReader(reader);
        StubTerminal terminal;
        try {
            String advice = in.readLine();
            synchronized (StubCTEPLib.lib()) {
                String[] values = advice == null ? new String[] {""} : advice.trim().split(";", -1);
                if (values[0].isEmpty() || StubCTEPLib.lib().getTerminal(values[0]) != null) {
                    close(terminalLink);
                    return;
                }
                terminal = new StubTerminal(this, values, description, terminalLink);
                terminals.add(terminal);
            }
        } catch (IOException e) {
            close(terminalLink);
            return;
        }
        listener.onTerminalConnect(terminal);
        try {
            for (String line; (line = in.readLine()) != null; ) {
                StubTerminalEvent event = terminal.notificationsEnabled() ? StubTerminalEvent.of(terminal.terminalId(), line) : null;
                if (event != null) {
                    listener.onTerminalEvent(event);
                }
            }
        } catch (IOException e) {
            // the link broke, or was closed by stopService()
        }
        terminal.disconnect();
        terminals.remove(terminal);
        listener.onTerminalDisconnect(terminal);
    }

    static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    @Override
    public synchronized void stopService() {
        if (!running) {
            return;
        }
        running = false;
        if (serialPort != null) {
            // a reader still waiting for a terminal to open the line gets its end of file
            try (RandomAccessFile wake = new RandomAccessFile(serialPort, "rw")) {
                wake.getFD();
            } catch (IOException e) {
                // nothing waits
            }
        }
        close(link);
        for (StubTerminal terminal : terminals) {
            terminal.disconnect();
        }
        terminals.clear();
        listener.onServiceStop();
    }

    @Override
    public void updateSettings(Settings _settings) {
        settings = _settings;
    }

    @Override
    Settings settings() {
        return settings;
    }

    @Override
    public Terminal getTerminal(String _terminalIdentifier) {
        for (StubTerminal terminal : terminals) {
            if (terminal.terminalId().equals(_terminalIdentifier)) {
                return terminal;
            }
        }
        return null;
    }

    @Override
    List<Terminal> connectedTerminals() {
        return new ArrayList<>(terminals);
    }
}
