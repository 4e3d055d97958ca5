/*
 * Exposes the outcome of a retail cancel as an error, a parsed timestamp and a terminal
 * identifier. The public getters delegate to package-private abstract accessors. The nested
 * CppProxy implements those accessors by passing a native handle to native methods. It releases
 * the handle through destroy(), which its finalizer also calls.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CancelRetailResult {

    /**
     * Package-private, so subclasses can only be declared inside this package.
     */
    CancelRetailResult() {
    }

    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    /**
     * The accessor yields a string, and TimestampHelper turns it into a Date.
     */
    public Date getTimestamp() {
        return TimestampHelper.parseTimestamp(timestamp());
    }

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract com.rensalio.jctep.error.Error error();
    abstract String timestamp();
    abstract String terminalIdentifier();

    /** Java side of a result object owned by native code. */
    private static final class CppProxy extends CancelRetailResult {
        /**
         * Native handle that every accessor passes on. The constructor rejects zero, so a built
         * proxy never holds 0.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet flips the flag atomically, so nativeDestroy runs at most once, even when
            // destroy() and finalize() both run or two threads call destroy() together.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public com.rensalio.jctep.error.Error error() {
            // The check runs only when the JVM has assertions enabled.
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_error(nativeRef);
        }

        private native com.rensalio.jctep.error.Error native_error(long nativeRef);

        @Override
        public String timestamp() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_timestamp(nativeRef);
        }

        private native String native_timestamp(long nativeRef);

        @Override
        public String terminalIdentifier() {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_terminalIdentifier(nativeRef);
        }

        private native String native_terminalIdentifier(long nativeRef);
    }
}
