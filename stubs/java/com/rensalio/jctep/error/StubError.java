package com.rensalio.jctep.error;

import com.rensalio.jctep.SaleSystemActionIdentifier;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Stand-in for the native library's error objects: an error with its code, cause and description.
 * Its strings are "" where the native library has nothing to say.
 */
public final class StubError extends Error {

    /**
     * The causes that come from the link or the request rather than from the terminal's answer.
     */
    private static final EnumSet<ErrorCauseCode> TECHNICAL = EnumSet.range(
            ErrorCauseCode.UNABLE_TO_START_SERVER, ErrorCauseCode.NETWORK_ERROR);

    private final ErrorCode code;
    private final ErrorCauseCode causeCode;
    private final String description;

    public StubError(ErrorCode code, ErrorCauseCode causeCode, String description) {
        this.code = code;
        this.causeCode = causeCode;
        this.description = description;
    }

    /**
     * The error of that cause, TECHNICAL_ISSUE for the link's and the request's faults, else
     * REJECTED, described by the cause's name.
     */
    public static StubError of(ErrorCauseCode causeCode) {
        ErrorCode code = TECHNICAL.contains(causeCode) || causeCode == ErrorCauseCode.INVALID_DATA
                ? ErrorCode.TECHNICAL_ISSUE : ErrorCode.REJECTED;
        return new StubError(code, causeCode, causeCode.name().toLowerCase().replace('_', ' '));
    }

    /**
     * Thrown by the stand-in's work to end a transaction with this error.
     */
    public Failure failure() {
        return new Failure(this);
    }

    public static Failure fail(ErrorCauseCode causeCode) {
        return of(causeCode).failure();
    }

    public static final class Failure extends RuntimeException {
        public final StubError error;

        private Failure(StubError error) {
            super(error.description, null, false, false);
            this.error = error;
        }
    }

    @Override
    ErrorCode code() { return code; }

    @Override
    ErrorCauseCode causeCode() { return causeCode; }

    @Override
    HashMap<String, String> extraInformationData() { return null; }

    @Override
    String incidentCode() { return ""; }

    @Override
    String rejectionCode() { return ""; }

    @Override
    String description() { return description; }

    @Override
    SaleSystemActionIdentifier originalSaleSystemActionIdentifier() { return null; }
}
