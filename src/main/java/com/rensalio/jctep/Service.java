/*
 * Represents one CTEP service created through ServiceFactory: it can be started and stopped, its
 * settings can be read and replaced, and it can look up the terminals connected to it. Every
 * instance adds itself to a static list in its constructor, so each CppProxy created for a native
 * service can be reached through getServices(). The proxy forwards each abstract method to a
 * native method, passing its stored handle.
 */
package com.rensalio.jctep;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Service {

    /**
     * Runs for every subclass instance, including each CppProxy through its implicit super() call.
     */
    Service() {
        services_.add(this);
    }

    public abstract void startService();
    public abstract void stopService();

    public Settings getSettings() {
        return settings();
    }

    public abstract void updateSettings(Settings _settings);
    public abstract Terminal getTerminal(String _terminalIdentifier);
    /**
     * connectedTerminals() goes to the native side on each call, so every iterator reflects a
     * fresh list.
     */
    public Iterator<Terminal> getConnectedTerminals() {
        return connectedTerminals().iterator();
    }

    /**
     * Iterates the shared list directly; constructing another Service while this iterator is in
     * use makes its next step throw ConcurrentModificationException.
     */
    public static Iterator<Service> getServices() {
        return services_.iterator();
    }

    abstract List<Terminal> connectedTerminals();
    abstract Settings settings();

    /**
      * Every created Service registers itself here.
      */

    private static List<Service> services_ = new ArrayList<>();


    //These methods are for the internal usage in the C++ library
    //!!! do not use it !!!
    private static final class CppProxy extends Service
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet lets only the first destroy(), whether explicit or from finalize(), free
            // the native service.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void startService()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_startService(this.nativeRef);
        }
        private native void native_startService(long _nativeRef);

        @Override
        public void stopService()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_stopService(this.nativeRef);
        }
        private native void native_stopService(long _nativeRef);

        @Override
        public Settings settings()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_settings(this.nativeRef);
        }
        private native Settings native_settings(long _nativeRef);

        @Override
        public void updateSettings(Settings _settings)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Passes the whole Settings object to native code; getSettings() afterwards reads it
            // back from the native side rather than from a Java copy.
            native_updateSettings(this.nativeRef, _settings);
        }
        private native void native_updateSettings(long _nativeRef, Settings _settings);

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
    }
}
