/*
 * Gives Java access to recovery files kept by the native library. Static native calls list them,
 * optionally filtered by terminal id, or extract them to a directory, and each returned
 * RecoveryFile is a CppProxy over a native handle. The public getters delegate to protected
 * abstract accessors that the proxy forwards to native code. getClosingDate also turns the native
 * timestamp string into a Date through TimestampHelper. The extract methods translate the
 * EraseMode enum into the integer the native side takes: 1 to erase after recovery and 0 to keep
 * the files.
 */
package com.rensalio.jctep;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RecoveryFile {
    // enums
    public enum EraseMode {ERASE_AFTER_RECOVERY, ERASE_NONE}

    // interface method wrappers do not change them
    public String getAcquirerId() { return acquirerId(); }
    public String getTerminalId() { return terminalId(); }
    public String getSchemeId() { return schemeId(); }
    public String getBatchId() { return batchId(); }
    /**
     * Parses the native timestamp string on every call rather than keeping a Date.
     */
    public Date getClosingDate() { return TimestampHelper.parseTimestamp(closingDate()); }
    public String getContent() { return content(); }
    public String getFileName() { return fileName(); }

    public static native List<RecoveryFile> getRecoveryFiles();

    /**
     * Delegates to the native listing filtered by the given terminal id.
     */
    public static List<RecoveryFile> getRecoveryFiles(String _tid) {
        return getRecoveryFilesForTID(_tid);
    }

    public static void extractRecoveryFiles(String _destinationPath, EraseMode _eraseMode) {
        // The initial 0 stays only if no case matches, yet both enum values are mapped explicitly;
        // a null _eraseMode makes the switch throw NullPointerException before any native call.
        int eraseMode = 0;
        switch (_eraseMode) {
            case ERASE_AFTER_RECOVERY:
                eraseMode = 1;
                break;
            case ERASE_NONE:
                eraseMode = 0;
                break;
        }
        // Resolves to the protected native int overload, not back to this method, because the
        // second argument is now an int.
        extractRecoveryFiles(_destinationPath, eraseMode);
    }

    public static void extractRecoveryFiles(String _tid, String _destinationPath, EraseMode _eraseMode) {
        int eraseMode = 0;
        switch (_eraseMode) {
            case ERASE_AFTER_RECOVERY:
                eraseMode = 1;
                break;
            case ERASE_NONE:
                eraseMode = 0;
                break;
        }
        // Same mapping as above, forwarded together with the terminal id to the per-terminal
        // native extract.
        extractRecoveryFilesForTID(_tid, _destinationPath, eraseMode);
    }

    protected static native List<RecoveryFile> getRecoveryFilesForTID(String _tid);
    protected static native void extractRecoveryFiles(String _destinationPath, int _eraseMode);
    protected static native void extractRecoveryFilesForTID(String _tid, String _destinationPath, int eraseMode);

    protected abstract String acquirerId();
    protected abstract String terminalId();
    protected abstract String schemeId();
    protected abstract String batchId();
    protected abstract String closingDate();
    protected abstract String content();
    protected abstract String fileName();

    private static final class CppProxy extends RecoveryFile
    {
        private final long nativeRef;
        /**
         * Guards the handle: destroy() frees the native object only on its first call, including
         * when reached through finalize(), and the accessor asserts check this flag when
         * assertions are enabled.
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
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public String acquirerId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_acquirerId(this.nativeRef);
        }
        private native String native_acquirerId(long _nativeRef);

        @Override
        public String terminalId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_terminalId(this.nativeRef);
        }
        private native String native_terminalId(long _nativeRef);

        @Override
        public String schemeId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_schemeId(this.nativeRef);
        }
        private native String native_schemeId(long _nativeRef);

        @Override
        public String batchId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_batchId(this.nativeRef);
        }
        private native String native_batchId(long _nativeRef);

        @Override
        public String content()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_content(this.nativeRef);
        }
        private native String native_content(long _nativeRef);

        @Override
        public String fileName()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_fileName(this.nativeRef);
        }
        private native String native_fileName(long _nativeRef);

        @Override
        public String closingDate()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_closingDate(this.nativeRef);
        }
        private native String native_closingDate(long _nativeRef);
    }

}
