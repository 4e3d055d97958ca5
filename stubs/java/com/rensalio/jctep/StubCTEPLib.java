/*
 * Keeps one shared instance, returned by both create() and lib(), and records every service it
 * makes. Terminal lookup, the list of connected terminals and release() all go through those
 * services in the order they were made.
 */
package com.rensalio.jctep;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native library jeasyctep: the one object its create() makes, which makes the
 * services and finds their terminals.
 */
final class StubCTEPLib extends CTEPLib {

    private static final StubCTEPLib LIB = new StubCTEPLib();

    private final List<StubService> services = new CopyOnWriteArrayList<>();

    public static CTEPLib create() {
        return LIB;
    }

    static StubCTEPLib lib() {
        return LIB;
    }

    @Override
    public Service makeTcpIpCTEPService(int serviceListenPort, ServiceListenerIntern listener) {
        return add(new StubService(serviceListenPort, null, 0, listener));
    }

    @Override
    public Service makeSerialCTEPService(String serialPort, ServiceListenerIntern listener) {
        return makeSerialCTEPService(serialPort, StubService.DEFAULT_BAUD_RATE, listener);
    }

    @Override
    public Service makeSerialCTEPService(String serialPort, int baudRate, ServiceListenerIntern listener) {
        return add(new StubService(0, serialPort, baudRate, listener));
    }

    private Service add(StubService service) {
        services.add(service);
        return service;
    }

    /**
     * The serial devices of this machine: /dev/ttyS*, /dev/ttyUSB* and /dev/ttyACM*.
     */
    @Override
    public List<String> availableSerialPorts() {
        List<String> ports = new ArrayList<>();
        File[] devices = new File("/dev").listFiles((dir, name) -> name.matches("tty(S|USB|ACM)\\d+"));
        if (devices != null) {
            for (File device : devices) {
                ports.add(device.getPath());
            }
        }
        return ports;
    }

    @Override
    public Terminal getTerminal(String _terminalIdentifier) {
        for (StubService service : services) {
            Terminal terminal = service.getTerminal(_terminalIdentifier);
            if (terminal != null) {
                return terminal;
            }
        }
        return null;
    }

    @Override
    List<Terminal> connectedTerminals() {
        List<Terminal> terminals = new ArrayList<>();
        for (StubService service : services) {
            terminals.addAll(service.connectedTerminals());
        }
        return terminals;
    }

    @Override
    public String getLibraryVersion() {
        return "jeasyctep stand-in 1.0";
    }

    @Override
    public void release() {
        for (StubService service : services) {
            service.stopService();
        }
    }
}
