/*
 * Loads the native CTEP library once, when this class is first initialized, choosing how by the
 * JVM vendor and the OS name, and declares the Java-facing API that ServiceFactory drives. The
 * static block runs before create() or any native method can be called, so every native
 * declaration here is linked against the library it loaded. The nested CppProxy holds an opaque
 * native handle and forwards each abstract method to a matching private native method, passing
 * that handle along. Its destroyed flag makes sure the native object is freed at most once,
 * whether through destroy() or through finalization.
 */
package com.rensalio.jctep;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class CTEPLib {

    // initialization block
    static {
        loadNativeLibrary();
    }

    /**
     * Android is tested first and returns early because Android also reports os.name as Linux; the
     * OS checks compare in lower case, so "Windows 10" matches "win" and "Mac OS X" matches "mac".
     * If no check matches, nothing is loaded.
     */
    private static void loadNativeLibrary() {
        String platformName = System.getProperty("java.vendor");

        if ((platformName != null) && (platformName.toLowerCase().contains("android"))) {
            loadNativeLibraryAndroid();

            return;
        }

        platformName = System.getProperty("os.name");

        if ((platformName != null) && (platformName.toLowerCase().contains("mac"))){
            loadNativeLibraryMacOS();
        } else if ((platformName != null) && (platformName.toLowerCase().contains("win"))) {
            loadNativeLibraryWin();
        } else if ((platformName != null) && (platformName.toLowerCase().contains("linux"))) {
            loadNativeLibraryLinux();
        }
    }

    private static void loadNativeLibraryAndroid() {
        // Loaded first so that it is already in the process when jeasyctep, loaded on the next
        // line, is linked.
        System.loadLibrary("Qt5Core");
        System.loadLibrary("jeasyctep");
    }

    private static void loadNativeLibraryMacOS() {
        loadNativeLibraryMacOS64();
    }

    private static void loadNativeLibraryMacOS64() {
        System.loadLibrary("jeasyctep");
    }

    private static void loadNativeLibraryLinux() {
        loadNativeLibraryLinux64();
    }

    private static void loadNativeLibraryLinux64() {
        System.loadLibrary("jeasyctep");
    }

    private static void loadNativeLibraryWin() {
        // Any os.arch containing 64, for example amd64, takes the 64-bit path, and anything else,
        // including a missing property, takes the 32-bit one; both helpers load the same library
        // name, so the split only chooses which helper runs.
        String arch = System.getProperty("os.arch");

        if (arch != null && arch.contains("64")) {
            loadNativeLibraryWin64();
        } else {
            loadNativeLibraryWin32();
        }
    }

    private static void loadNativeLibraryWin64() {
        System.loadLibrary("jeasyctep");
    }

    private static void loadNativeLibraryWin32() {
        System.loadLibrary("jeasyctep");
    }

    // methods below is used to bind native(C++) lib to Java
    public abstract Service makeTcpIpCTEPService(int serviceListenPort, ServiceListenerIntern listener);
    public abstract Service makeSerialCTEPService(String serialPort, ServiceListenerIntern listener);
    public abstract Service makeSerialCTEPService(String serialPort, int baudRate, ServiceListenerIntern listener);
    public abstract List<String> availableSerialPorts();
    public abstract Terminal getTerminal(String _terminalIdentifier);
    /**
     * Public wrapper over the package-private connectedTerminals(), which the proxy answers
     * through native code.
     */
    public List<Terminal> getConnectedTerminals() {
        return connectedTerminals();
    }
    abstract List<Terminal> connectedTerminals();
    public abstract String getLibraryVersion();

    /**
     * Implemented natively; the concrete subclass in this file is CppProxy, whose constructor
     * rejects a zero handle.
     */
    public static native CTEPLib create();

    public abstract void release();

    private static final class CppProxy extends CTEPLib
    {
        private final long nativeRef;
        /**
         * Set once by destroy(); the asserts in the forwarding methods read it, and they only take
         * effect when assertions are enabled with -ea.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet lets only the first caller see false, so repeated or concurrent destroy()
            // calls and a later finalize() free the native object at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native object when the proxy is garbage collected and destroy() was never
            // called explicitly.
            destroy();
            super.finalize();
        }

        @Override
        public void release()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_release(this.nativeRef);
        }
        private native void native_release(long _nativeRef);

        @Override
        public Service makeTcpIpCTEPService(int serviceListenPort, ServiceListenerIntern listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_makeTcpIpCTEPService(this.nativeRef, serviceListenPort, listener);
        }
        private native Service native_makeTcpIpCTEPService(long _nativeRef, int serviceListenPort, ServiceListenerIntern listener);

        @Override
        public Service makeSerialCTEPService(String serialPort, ServiceListenerIntern listener)
        {
            return native_makeSerialCTEPService(this.nativeRef, serialPort, listener);
        }
        private native Service native_makeSerialCTEPService(long _nativeRef, String serialPort, ServiceListenerIntern listener);

        @Override
        public Service makeSerialCTEPService(String serialPort, int baudRate, ServiceListenerIntern listener)
        {
            return native_makeSerialCTEPService2(this.nativeRef, serialPort, baudRate, listener);
        }
        private native Service native_makeSerialCTEPService2(long _nativeRef, String serialPort, int baudRate, ServiceListenerIntern listener);

        @Override
        public List<String> availableSerialPorts()
        {
            return native_availableSerialPorts(this.nativeRef);
        }
        private native List<String> native_availableSerialPorts(long _nativeRef);

        @Override
        public Terminal getTerminal(String _terminalIdentifier)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getTerminal(this.nativeRef, _terminalIdentifier);
        }
        private native Terminal native_getTerminal(long _nativeRef, String _terminalIdentifier);

        @Override
        public java.util.List<Terminal> connectedTerminals()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_connectedTerminals(this.nativeRef);
        }
        private native java.util.List<Terminal> native_connectedTerminals(long _nativeRef);

        @Override
        public String getLibraryVersion()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getLibraryVersion(this.nativeRef);
        }
        private native String native_getLibraryVersion(long _nativeRef);
    }
}
