package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.StubTerminal;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.encryption.EncryptionAlgorithm;
import com.rensalio.jctep.error.Error;
import com.rensalio.jctep.error.ErrorCauseCode;
import com.rensalio.jctep.error.StubError;
import com.rensalio.jctep.transaction.eid.StubEidCard;

/**
 * Stand-in for the native library's VerifyPinHelper: the card's holder types the card's PIN
 * (StubEidCard.PIN), and the terminal compares it with the encrypted PIN handed in. With
 * EncryptionAlgorithm.None that is the PIN in clear, as its digits; the stand-in holds no keys, so
 * an AES_CTR one is invalid data.
 */
final class StubVerifyPinHelper extends VerifyPinHelper {

    public static VerifyPinHelper create() {
        return new StubVerifyPinHelper();
    }

    /**
     * Whether the PIN that the holder types matches the one handed in.
     */
    private static boolean typedPinMatches(StubTerminal t, EncryptedData encryptedPin) {
        if (encryptedPin == null || encryptedPin.getAlgorithm() != EncryptionAlgorithm.None) {
            throw StubError.fail(ErrorCauseCode.INVALID_DATA);
        }
        t.awaitCard(Long.MAX_VALUE);
        return StubEidCard.PIN.equals(encryptedPin.getEncryptedPin());
    }

    @Override
    public void verifyPin(Terminal terminal, EncryptedData encryptedPin, int screenIdentifier, String language,
                          int displayTimeout, FreeText freeText, VerifyPinListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error, 0),
                t -> {
                    StubShowMessageHelper.display(t, screenIdentifier, language, freeText);
                    if (typedPinMatches(t, encryptedPin)) {
                        t.eidCard.pinTriesLeft.set(StubEidCard.PIN_TRIES);
                        return new Result(t.getTerminalId(), null, StubEidCard.PIN_TRIES);
                    }
                    int left = t.eidCard.pinTriesLeft.updateAndGet(tries -> Math.max(0, tries - 1));
                    return new Result(t.getTerminalId(), StubError.of(ErrorCauseCode.MMI_SERVICE__INVALIDPIN_CODE), left);
                },
                listener::transactionResult);
    }

    @Override
    public void verifyPinFlow(Terminal terminal, EncryptedData encryptedPin, String language, int displayTimeout,
                              int maximumTries, boolean keepSession, FreeText freeText, boolean successNextMessage,
                              int successNextMessageDisplayTimeout, int successNextMessageIdentifier,
                              FreeText successNextMessageFreeText, boolean failNextMessage,
                              int failNextMessageDisplayTimeout, int failNextMessageIdentifier,
                              FreeText failNextMessageFreeText, VerifyPinListener listener) {
        StubTerminal.transact(terminal, error -> new Result(StubTerminal.idOf(terminal), error, 0),
                t -> {
                    StubShowMessageHelper.display(t, 0, language, freeText);
                    Result result = typedPinMatches(t, encryptedPin)
                            ? new Result(t.getTerminalId(), null, maximumTries)
                            : new Result(t.getTerminalId(), StubError.of(ErrorCauseCode.MMI_SERVICE__INVALIDPIN_CODE),
                                    Math.max(0, maximumTries - 1));
                    if (result.error == null && successNextMessage) {
                        StubShowMessageHelper.display(t, successNextMessageIdentifier, language, successNextMessageFreeText);
                    } else if (result.error != null && failNextMessage) {
                        StubShowMessageHelper.display(t, failNextMessageIdentifier, language, failNextMessageFreeText);
                    }
                    return result;
                },
                listener::transactionResult);
    }

    private static final class Result extends VerifyPinResult {
        private final String terminalIdentifier;
        private final Error error;
        private final int attemptsLeft;

        Result(String terminalIdentifier, Error error, int attemptsLeft) {
            this.terminalIdentifier = terminalIdentifier;
            this.error = error;
            this.attemptsLeft = attemptsLeft;
        }

        @Override
        String terminalIdentifier() { return terminalIdentifier; }

        @Override
        Error error() { return error; }

        @Override
        int attemptsLeft() { return attemptsLeft; }
    }
}
