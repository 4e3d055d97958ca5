package com.rensalio.jctep;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Events and actions for terminal
 *
 */
public abstract class TerminalEvent {

    /**
     * isEvent hands these constants to native code as the enum objects themselves.
     */
    public enum Events {
        TERMINAL_IDLE,
        TERMINAL_MAINTENANCE,
        TERMINAL_OUT_OF_ORDER,
        TERMINAL_BUSY,
        CARD_READER_IDLE,
        CARD_READER_OUT_OF_ORDER,
        PIN_ENTRY,
        ADDITIONAL_DATA_ENTRY,
        INSERT_CARD,
        SWIPE_CARD,
        REMOVE_CARD,
        AWAITING_NEXT_CARD,
        SLAVE_CARD,
        CARD_INSERTED,
        CARD_REMOVED,
        BAD_READING,
        AMOUNT_CONFIRMATION,
        CONFIGURATION_CHANGED,
        TRANSACTION_STARTED,
        CURRENCY_SELECTION,
        KEY_PRESSED
    }

    /**
     * The package-private constructor keeps subclasses within this package.
     */
    TerminalEvent() {
    }

    /**
     * This read-only property returns ID of the terminal.
     *
     * @return Terminal ID
     */
    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * This read-only property returns events as short description of the terminal.
     *
     * @return Events related with the terminal
     */
    public String getEventsString() {
        return eventsString();
    }

    /**
     *
     * This read-only property returns description of the events that related with the terminal.
     *
     * @return Description of the events
     */
    public String getDescription() {
        return description();
    }

    /**
     *
     * Check events of the terminal are relating with argument event
     *
     * @param event Event for checking
     * @return <code>true</code> if given event available, otherwise <code>false</code>
     */
    public abstract boolean isEvent(Events event);

    /**
     * These package-private accessors back the public getters, and CppProxy implements them as
     * public methods.
     */
    abstract String terminalIdentifier();
    abstract String eventsString();
    abstract String description();

    /**
     * Same handle lifecycle as Terminal's proxy: a nonzero handle, a single release, and release
     * at finalize.
     */
    private static final class CppProxy extends TerminalEvent {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy() {
            // Only the first destroy, whether explicit or from finalize, releases the native
            // object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }
        public String terminalIdentifier()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(this.nativeRef);
        }
        private native String native_terminalIdentifier(long _nativeRef);

        public String eventsString()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_eventsString(this.nativeRef);
        }
        private native String native_eventsString(long _nativeRef);

        public String description()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_description(this.nativeRef);
        }
        private native String native_description(long _nativeRef);

        @Override
        public boolean isEvent(Events event)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The Events constant is passed as an object, not converted to a number or string.
            return native_isEvent(this.nativeRef, event);
        }
        private native boolean native_isEvent(long _nativeRef, Events event);
    }
}
