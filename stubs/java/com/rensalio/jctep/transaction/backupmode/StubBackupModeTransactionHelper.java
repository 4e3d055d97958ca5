package com.rensalio.jctep.transaction.backupmode;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's backup mode helper: switches the terminal's backup mode, in
 * which its payments go into a recovery file, and tells it.
 */
final class StubBackupModeTransactionHelper extends BackupModeTransactionHelper {

    public static BackupModeTransactionHelper create() {
        return new StubBackupModeTransactionHelper();
    }

    @Override
    public void setBackupMode(Terminal terminal, boolean on, BackupModeListener listener) {
        StubTerminal.transact(terminal, error -> new Switched(StubTerminal.idOf(terminal), error, ""),
                t -> {
                    t.setBackupMode(on);
                    return new Switched(t.getTerminalId(), null, t.backupModeSwitched());
                },
                listener::transactionResult);
    }

    @Override
    public void backupModeStatus(Terminal terminal, BackupModeStatusListener listener) {
        StubTerminal.transact(terminal, error -> new Status(StubTerminal.idOf(terminal), error, false, ""),
                t -> new Status(t.getTerminalId(), null, t.backupMode(), t.backupModeSwitched()),
                listener::transactionResult);
    }

    private static final class Switched extends BackupModeResult {
        private final String terminalIdentifier;
        private final Error error;
        private final String timestamp;

        Switched(String terminalIdentifier, Error error, String timestamp) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.timestamp = timestamp;
        }

        @Override
        Error error() { return error; }

        @Override
        String timestamp() { return timestamp; }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }
    }

    private static final class Status extends BackupModeStatusResult {
        private final String terminalIdentifier;
        private final Error error;
        private final boolean enabled;
        private final String timestamp;

        Status(String terminalIdentifier, Error error, boolean enabled, String timestamp) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.enabled = enabled;
            this.timestamp = timestamp;
        }

        @Override
        Error error() { return error; }

        @Override
        boolean enabled() { return enabled; }

        @Override
        String timestamp() { return timestamp; }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }
    }
}
