package com.rensalio.jctep;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a payment terminal, a device that can't be had here: connects to a service, sends
 * its connection advice, then each line typed on its standard input as an event line (names of
 * TerminalEvent.Events, comma-separated). It ends when the service closes the link.
 *
 * <p>Arguments: {@code host port terminalId [deviceType model serialNumber softwareVersion
 * emvKernelVersion]}, or a serial line's path in place of host and port.</p>
 */
public final class StubPaymentTerminal {

    private static final String[] DEFAULTS = {"", "stand-in", "stand-in", "00000001", "1.0", "1.0"};

    public static void main(String[] args) throws IOException {
        boolean serial = args.length > 0 && args[0].startsWith("/");
        int first = serial ? 1 : 2;
        if (args.length <= first) {
            System.err.println("arguments: host port terminalId [deviceType model serialNumber softwareVersion emvKernelVersion]"
                    + " | serialPath terminalId [...]");
            System.exit(2);
        }
        StringBuilder advice = new StringBuilder();
        for (int i = 0; i < DEFAULTS.length; i++) {
            advice.append(i == 0 ? "" : ";").append(first + i < args.length ? args[first + i] : DEFAULTS[i]);
        }
        OutputStream out;
        if (serial) {
            out = new FileOutputStream(args[0]);
        } else {
            Socket socket = new Socket(args[0], Integer.parseInt(args[1]));
            out = socket.getOutputStream();
            StubTerminal.thread(() -> {
                try {
                    while (socket.getInputStream().read() >= 0) {
                        // the service sends nothing that the stand-in reads
                    }
                } catch (IOException e) {
                    // the link broke
                }
                System.out.println("link closed by the service");
                System.exit(0);
            });
        }
        PrintStream link = new PrintStream(out, true, "UTF-8");
        link.println(advice);
        System.out.println("connected as " + advice);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            link.println(line);
            if (link.checkError()) {
                System.out.println("link closed by the service");
                break;
            }
        }
        System.exit(0);
    }
}
