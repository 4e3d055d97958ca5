package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.error.Error;

/**
 * Stand-in for the native library's CancelRetailResult.
 */
final class StubCancelRetailResult extends CancelRetailResult {

    private final String terminalIdentifier;
    private final Error error;
    private final String timestamp;

    StubCancelRetailResult(String terminalIdentifier, Error error, String timestamp) {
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
