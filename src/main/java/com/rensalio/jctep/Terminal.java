package com.rensalio.jctep;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connected terminal and all related information
 *
 */
public abstract class Terminal {

    /**
     * The package-private constructor means only classes in this package can extend Terminal.
     */
    Terminal() {
    }

    /**
     * This read-only property returns specific ID of the terminal.
     * @return Terminal ID
     */
    public String getTerminalId() {
        // The public getters delegate to the deprecated abstract accessors, which subclasses must
        // implement.
        return terminalId();
    }

    /**
     * This read-only property returns which device type of the terminal.
     * @return Device type
     */
    public String getDeviceType() {
        return deviceType();
    }

    /**
     * This read-only property returns which model of the terminal.
     * @return Model of the terminal
     */
    public String getModel() {
        return model();
    }

    /**
     * This read-only property returns special serial number of the terminal.
     * @return Serial number
     */
    public String getSerialNumber() {
        return serialNumber();
    }

    /**
     *
     * This read-only property returns software version number of the terminal.
     * @return Software version number
     */
    public String getSoftwareVersion() {
        return softwareVersion();
    }

    /**
     *
     * This read-only property returns version number of EMV(Europay, Maestro, Visa) kernel.
     * @return EMV kernel version number
     */
    public String getEmvKernelVersion() {
        return emvKernelVersion();
    }

    /**
     *
     * This read-only property returns all connection information of the terminal.
     * @return Connection information of the terminal
     */
    public abstract String getConnectionDescription();

    /**
     *
     * This read-only property returns whether the terminal is connected to this application or not.<br/>
     *
     * @return <code>true</code> if the terminal is connected to this application, otherwise <code>false</code>
     */
    public boolean isConnected() {
        return connected();
    }

    /**
     * Reset card reader for a new transactions
     */
    public abstract void resetTransaction();

    /**
     * Enable notifications from terminal
     *
     * @param isEnable boolean, when enabled notifications is on, otherwise is off.
     */
    public abstract void enableNotifications(boolean isEnable);

    /**
     * Terminal check if it's alive or not exists
     *
     * @param listener Delegate listener that will know the result
     *
     */
    public void isAlive(TerminalListener listener) {
        // A new helper is created on every call. The result arrives through the listener, not as a
        // return value.
        TerminalHelper helper = TerminalHelper.create();
        helper.isAlive(this, listener);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof Terminal)) {
            return false;
        }

        Terminal other = (Terminal) obj;

        //There are special rules for String comparison with NULL
        String otherId = other.getTerminalId() == null ? "" : other.getTerminalId();
        String thisId = this.getTerminalId() == null ? "" : this.getTerminalId();

        // A null ID counts as "", so a terminal with no ID equals one whose ID is empty, and any
        // two terminals without IDs are equal.
        return otherId.equals(thisId);
    }

    @Override
    public int hashCode() {
        //There are special rules for String comparison with NULL
        String thisId = this.getTerminalId() == null ? "" : this.getTerminalId();

        // Uses the same null-to-empty mapping as equals, so equal terminals hash alike. A null ID
        // hashes to 0, the same as "".
        return thisId.hashCode();
    }

    @Override
    public String toString() {
        // Builds JSON-like text. A getter that returns null appears as "null" inside quotes.
        return "{\n"
                + "\t\"terminalIdentifier\": " + "\"" + getTerminalId() + "\", \n"
                + "\t\"deviceType\": " + "\"" + getDeviceType() + "\", \n"
                + "\t\"model\": " + "\"" + getModel() + "\", \n"
                + "\t\"serialNumber\": " + "\"" + getSerialNumber() + "\", \n"
                + "\t\"softwareVersion\": " + "\"" + getSoftwareVersion() + "\", \n"
                + "\t\"emvKernelVersion\": " + "\"" + getEmvKernelVersion() + "\", \n"
                + getConnectionDescriptionForToString()
                + "}\n";
    }

    /**
     * getConnectionDescription may be called twice, and on CppProxy each call is a native call.
     */
    private String getConnectionDescriptionForToString() {
        if (getConnectionDescription() == null) {
            return "";
        } else {
            String ret = getConnectionDescription().trim();
            // Drops one outer brace pair so the members join the enclosing object. For example, "{
            // \"a\": \"b\" }" becomes a tab, "\"a\": \"b\"" and a newline.
            if (ret.startsWith("{")) {
                ret = ret.substring(1);
            }
            if (ret.endsWith("}")) {
                ret = ret.substring(0, ret.length() - 1);
            }
            return "\t" + ret.trim() + "\n";
        }
    }

    /**
     *
     * This read-only property returns specific ID of the terminal.
     *
     * @return Terminal ID
     */
    @Deprecated
    public abstract String terminalId();

    /**
     *
     * This read-only property returns which device type of the terminal.
     *
     * @return Device type
     */
    @Deprecated
    public abstract String deviceType();

    /**
     *
     * This read-only property returns which model of the terminal.
     *
     * @return Model of the terminal
     */
    @Deprecated
    public abstract String model();

    @Deprecated
    public abstract String serialNumber();

    @Deprecated
    public abstract String softwareVersion();

    @Deprecated
    public abstract String emvKernelVersion();

    @Deprecated
    public abstract boolean connected();

    /**
     * Wraps a native object through a nonzero handle. Every operation forwards to a native method
     * with that handle.
     */
    private static final class CppProxy extends Terminal {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected, so every later native call receives a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy() {
            // getAndSet lets only the first caller release the native object, even if destroy and
            // finalize race or destroy is called again.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object at collection if destroy was never called.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public String terminalId() {
            // The assert is checked only with -ea. Without it, a call after destroy still passes
            // the old handle to native code.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalId(this.nativeRef);
        }
        private native String native_terminalId(long _nativeRef);

        @Override
        public String deviceType() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deviceType(this.nativeRef);
        }
        private native String native_deviceType(long _nativeRef);

        @Override
        public String model() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_model(this.nativeRef);
        }
        private native String native_model(long _nativeRef);

        @Override
        public String serialNumber() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_serialNumber(this.nativeRef);
        }
        private native String native_serialNumber(long _nativeRef);

        @Override
        public String softwareVersion() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_softwareVersion(this.nativeRef);
        }
        private native String native_softwareVersion(long _nativeRef);

        @Override
        public String emvKernelVersion() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_EMVKernelVersion(this.nativeRef);
        }
        private native String native_EMVKernelVersion(long _nativeRef);

        @Override
        public String getConnectionDescription() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getConnectionDescription(this.nativeRef);
        }
        private native String native_getConnectionDescription(long _nativeRef);

        @Override
        public boolean connected() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_connected(this.nativeRef);
        }
        private native boolean native_connected(long _nativeRef);

        @Override
        public void resetTransaction() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_resetTransaction(this.nativeRef);
        }
        private native void native_resetTransaction(long _nativeRef);

        @Override
        public void enableNotifications(boolean isEnable) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_enableNotifications(this.nativeRef, isEnable);
        }
        private native void native_enableNotifications(long _nativeRef, boolean isEnable);
    }
}
