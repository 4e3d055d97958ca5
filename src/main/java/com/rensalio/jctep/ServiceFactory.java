/*
 * Static entry point that creates CTEP services over TCP/IP or a serial port and answers a few
 * library-wide queries. All of this goes through one CTEPLib instance, made when the class is
 * initialized, which also triggers loading of the native library. Each create method wraps the
 * caller's ServiceListener in a ServiceListenerIntern adapter that forwards start, stop, connect
 * and disconnect events. Terminal events reach a ServiceNotificationsListener when one is passed
 * and are dropped otherwise. The deprecated createService overloads only delegate to the TCP/IP
 * versions, and cleanup() releases the shared library instance.
 */
package com.rensalio.jctep;

import java.util.List;

public class ServiceFactory {

    /**
     * Package-private constructor; every useful member is static.
     */
    ServiceFactory() {}

    public static List<String> getAvailableSerialPorts() {
        // Answered by the native library, independent of any created service.
        return LIB.availableSerialPorts();
    }

    @Deprecated
    public static Service createService(int ep_port, ServiceListener serviceListener) {
        // Behaves exactly like createTcpIpService with the same port and listener.
        return createTcpIpService(ep_port, serviceListener);
    }

    @Deprecated
    public static Service createService(int ep_port,
                                        ServiceListener serviceListener,
                                        ServiceNotificationsListener notificationsListener) {
        return createTcpIpService(ep_port, serviceListener, notificationsListener);
    }

    public static Service createTcpIpService(int ep_port, ServiceListener serviceListener) {
        // Routine, perform when events occurred.
        ServiceListenerIntern internLstn = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {
                serviceListener.onServiceStart();
            }

            @Override
            public void onServiceStop() {
                serviceListener.onServiceStop();
            }

            @Override
            public void onTerminalConnect(Terminal terminal) {
                serviceListener.onTerminalConnect(terminal);
            }

            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                serviceListener.onTerminalDisconnect(terminal);
            }

            @Override
            public void onTerminalEvent(TerminalEvent terminalEvent) { }
        };

        // ep_port is handed on as the port the service listens on, as CTEPLib names it.
        return LIB.makeTcpIpCTEPService(ep_port, internLstn);
    }

    public static Service createTcpIpService(int ep_port,
                                             ServiceListener serviceListener,
                                             ServiceNotificationsListener notificationsListener) {
        //Routine, perform when events occurred.
        ServiceListenerIntern internLstn = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {
                serviceListener.onServiceStart();
            }

            @Override
            public void onServiceStop() {
                serviceListener.onServiceStop();
            }

            @Override
            public void onTerminalConnect(Terminal terminal) {
                serviceListener.onTerminalConnect(terminal);
            }

            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                serviceListener.onTerminalDisconnect(terminal);
            }

            @Override
            public void onTerminalEvent(TerminalEvent terminalEvent) {
                // Terminal events go to the separate notifications listener, so a null one fails
                // only when a terminal event arrives.
                notificationsListener.onTerminalEvent(terminalEvent);
            }
        };

        // Same wiring as the two-argument TCP/IP overload, with terminal events forwarded.
        return LIB.makeTcpIpCTEPService(ep_port, internLstn);
    }

    public static Service createSerialService(String ep_port, ServiceListener serviceListener) {
        // Routine, perform when events occurred.
        ServiceListenerIntern internLstn = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {
                serviceListener.onServiceStart();
            }

            @Override
            public void onServiceStop() {
                serviceListener.onServiceStop();
            }

            @Override
            public void onTerminalConnect(Terminal terminal) {
                serviceListener.onTerminalConnect(terminal);
            }

            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                serviceListener.onTerminalDisconnect(terminal);
            }

            @Override
            public void onTerminalEvent(TerminalEvent terminalEvent) { }
        };

        // Omits the baud rate, leaving the native two-argument overload to decide it.
        return LIB.makeSerialCTEPService(ep_port, internLstn);
    }

    public static Service createSerialService(String ep_port, int baudRate, ServiceListener serviceListener) {
        // Routine, perform when events occurred.
        ServiceListenerIntern internLstn = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {
                serviceListener.onServiceStart();
            }

            @Override
            public void onServiceStop() {
                serviceListener.onServiceStop();
            }

            @Override
            public void onTerminalConnect(Terminal terminal) {
                serviceListener.onTerminalConnect(terminal);
            }

            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                serviceListener.onTerminalDisconnect(terminal);
            }

            @Override
            public void onTerminalEvent(TerminalEvent terminalEvent) { }
        };

        // Passes the explicit baud rate to the three-argument native overload.
        return LIB.makeSerialCTEPService(ep_port, baudRate, internLstn);
    }

    public static Service createSerialService(String ep_port,
                                             ServiceListener serviceListener,
                                             ServiceNotificationsListener notificationsListener) {
        // Routine, perform when events occurred.
        ServiceListenerIntern internLstn = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {
                serviceListener.onServiceStart();
            }

            @Override
            public void onServiceStop() {
                serviceListener.onServiceStop();
            }

            @Override
            public void onTerminalConnect(Terminal terminal) {
                serviceListener.onTerminalConnect(terminal);
            }

            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                serviceListener.onTerminalDisconnect(terminal);
            }

            @Override
            public void onTerminalEvent(TerminalEvent terminalEvent) {
                notificationsListener.onTerminalEvent(terminalEvent);
            }
        };

        // Same as createSerialService(String, ServiceListener), except that terminal events are
        // forwarded instead of dropped.
        return LIB.makeSerialCTEPService(ep_port, internLstn);
    }

    public static Service createSerialService(String ep_port,
                                             int baudRate,
                                             ServiceListener serviceListener,
                                             ServiceNotificationsListener notificationsListener) {
        // Routine, perform when events occurred.
        ServiceListenerIntern internLstn = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {
                serviceListener.onServiceStart();
            }

            @Override
            public void onServiceStop() {
                serviceListener.onServiceStop();
            }

            @Override
            public void onTerminalConnect(Terminal terminal) {
                serviceListener.onTerminalConnect(terminal);
            }

            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                serviceListener.onTerminalDisconnect(terminal);
            }

            @Override
            public void onTerminalEvent(TerminalEvent terminalEvent) {
                notificationsListener.onTerminalEvent(terminalEvent);
            }
        };

        // Combines an explicit baud rate with forwarding of terminal events.
        return LIB.makeSerialCTEPService(ep_port, baudRate, internLstn);
    }

    /**
     * Package-private; asks the library-wide CTEPLib rather than a particular Service.
     */
    static Terminal getTerminal(String _terminalIdentifier) {
        return LIB.getTerminal(_terminalIdentifier);
    }

    static List<Terminal> getConnectedTerminals() {
        return LIB.getConnectedTerminals();
    }

    public static String getLibraryVersion() {
        return LIB.getLibraryVersion();
    }

    /**
     * LIB is final and never recreated, so every call in this class after this one goes to the
     * released instance.
     */
    public static void cleanup() {
        // Releases the native library.
        LIB.release();
    }

    // single jni library for whole service operations
    private static final CTEPLib LIB = CTEPLib.create();
}
