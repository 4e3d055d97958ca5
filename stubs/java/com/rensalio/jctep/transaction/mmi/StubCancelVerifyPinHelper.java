package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.error.ErrorCauseCode;

/**
 * Stand-in for the native library's CancelVerifyPinHelper: ends the PIN entry running on the
 * terminal, whose listener gets RESET_BY_ECR.
 */
final class StubCancelVerifyPinHelper extends CancelVerifyPinHelper {

    public static CancelVerifyPinHelper create() {
        return new StubCancelVerifyPinHelper();
    }

    @Override
    public void cancelVerifyPin(Terminal terminal) {
        StubTerminal.command(terminal, error -> null, t -> {
            t.abort(ErrorCauseCode.RESET_BY_ECR);
            return null;
        }, nothing -> { });
    }
}
