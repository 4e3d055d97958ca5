package com.rensalio.jctep;

import com.rensalio.jctep.error.Error;
import com.rensalio.jctep.error.ErrorCauseCode;
import com.rensalio.jctep.error.StubError;
import com.rensalio.jctep.transaction.eid.StubEidCard;
import com.rensalio.jctep.transaction.sale.StubPayment;

import java.io.Closeable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Stand-in for a payment terminal as the native library sees it: the values of its connection
 * advice, its link, and what the terminal itself holds (its card, journal, backup mode). It runs
 * its transactions one at a time on a worker thread of its own, and calls their listeners from
 * there.
 */
public final class StubTerminal extends Terminal {

    /**
     * The setting that the stand-in reads for how long a payment waits for its card, and a PIN
     * entry or a message for its holder, in milliseconds.
     */
    public static final String CARD_DELAY_PROPERTY = "jeasyctep.stub.cardDelayMillis";

    /**
     * Answers that can't wait for the worker: errors before a transaction starts, and commands
     * that act on the running one.
     */
    private static final ExecutorService REPLIES = Executors.newCachedThreadPool(StubTerminal::daemon);

    /**
     * The acquirer of every stand-in terminal.
     */
    public static final String ACQUIRER_ID = "0000000001";

    /**
     * The terminal's journal: each payment, in order.
     */
    public final List<StubPayment> journal = new CopyOnWriteArrayList<>();

    /**
     * The eID card in the terminal's reader, its keys made as the terminal connects.
     */
    public final StubEidCard eidCard = new StubEidCard();

    private final StubService service;
    private final String[] advice;
    private final String connectionDescription;
    private final Closeable link;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(StubTerminal::daemon);
    private final AtomicBoolean busy = new AtomicBoolean();
    private final AtomicInteger authorizations = new AtomicInteger();
    private volatile boolean connected = true;
    private volatile boolean notifications;
    private volatile StubRecoveryFile recoveryFile;
    private volatile String backupModeSwitched = "";
    private ErrorCauseCode abort;

    StubTerminal(StubService service, String[] advice, String connectionDescription, Closeable link) {
        this.service = service;
        this.advice = advice;
        this.connectionDescription = connectionDescription;
        this.link = link;
    }

    static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "jeasyctep-stand-in");
        thread.setDaemon(true);
        return thread;
    }

    static void thread(Runnable runnable) {
        daemon(runnable).start();
    }

    private String advice(int index) {
        return index < advice.length ? advice[index] : "";
    }

    @Override
    public String terminalId() { return advice(0); }

    @Override
    public String deviceType() { return advice(1); }

    @Override
    public String model() { return advice(2); }

    @Override
    public String serialNumber() { return advice(3); }

    @Override
    public String softwareVersion() { return advice(4); }

    @Override
    public String emvKernelVersion() { return advice(5); }

    @Override
    public String getConnectionDescription() { return connectionDescription; }

    @Override
    public boolean connected() { return connected; }

    boolean notificationsEnabled() { return notifications; }

    @Override
    public void enableNotifications(boolean isEnable) {
        notifications = isEnable;
    }

    @Override
    public void resetTransaction() {
        abort(ErrorCauseCode.RESET_TRANSACTION);
    }

    /**
     * The number of the card in the terminal's reader, made up from the terminal id.
     */
    private String cardNumber() {
        return "6703" + new BigInteger(digest(terminalId()), 16).toString().substring(0, 12);
    }

    /**
     * The card's number as tickets show it.
     */
    public String clippedPAN() {
        String card = cardNumber();
        return card.substring(0, 6) + "******" + card.substring(12);
    }

    /**
     * A token of the card, derived from its number.
     */
    public String cardToken() {
        return digest("card " + cardNumber()).substring(0, 32);
    }

    /**
     * Records a payment in the journal and, in backup mode, in the recovery file.
     */
    public void record(StubPayment payment) {
        journal.add(payment);
        StubRecoveryFile file = recoveryFile;
        if (file != null) {
            file.append(String.join(";", payment.kind, String.valueOf(payment.authorizedAmount), currencyCode(),
                    payment.cardBrandName, payment.clippedPAN, payment.authorizationCode, payment.timestamp));
        }
    }

    public boolean backupMode() {
        return recoveryFile != null;
    }

    /**
     * When backup mode was last switched, "" if never.
     */
    public String backupModeSwitched() {
        return backupModeSwitched;
    }

    /**
     * Switches backup mode: on opens a recovery file of this terminal, off closes it.
     */
    public synchronized void setBackupMode(boolean on) {
        if (on && recoveryFile == null) {
            recoveryFile = StubRecoveryFile.open(terminalId(), ACQUIRER_ID);
        } else if (!on && recoveryFile != null) {
            recoveryFile.close();
            recoveryFile = null;
        }
        backupModeSwitched = now();
    }

    void disconnect() {
        connected = false;
        worker.shutdown();
        StubService.close(link);
    }

    /**
     * The currency code of the service that the terminal is connected to.
     */
    public String currencyCode() {
        return service.settings().getCurrencyCode();
    }

    /**
     * A new authorization code, unique on this terminal.
     */
    public String nextAuthorizationCode() {
        return String.format("%06d", authorizations.incrementAndGet());
    }

    /**
     * The time now, in TimestampHelper's format.
     */
    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Hex SHA-256 of the text, for the values that the terminal derives (tokens, hashes).
     */
    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits for the card, or for the holder to type the PIN: the delay that CARD_DELAY_PROPERTY sets (0 by default), at most
     * limitMillis. A cancel or a reset ends the wait with its error.
     *
     * @return whether the card came within limitMillis
     */
    public synchronized boolean awaitCard(long limitMillis) {
        long delay = Long.getLong(CARD_DELAY_PROPERTY, 0);
        long end = System.currentTimeMillis() + Math.min(delay, limitMillis);
        try {
            for (long left; abort == null && (left = end - System.currentTimeMillis()) > 0; ) {
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (abort != null) {
            throw StubError.fail(abort);
        }
        return delay <= limitMillis;
    }

    /**
     * Ends the transaction that runs on this terminal, if any, with that error.
     */
    public synchronized void abort(ErrorCauseCode cause) {
        if (busy.get()) {
            abort = cause;
            notifyAll();
        }
    }

    /**
     * Runs a transaction on the terminal's worker, one at a time, and hands its result to the
     * listener from there. A null or disconnected terminal, a transaction already running, or a
     * StubError.Failure thrown by the work, gives the listener the failed result instead.
     */
    public static <R> void transact(Terminal terminal, Function<Error, R> failed,
                                    Function<StubTerminal, R> work, Consumer<R> listener) {
        StubTerminal t = reachable(terminal, failed, listener);
        if (t == null) {
            return;
        }
        if (!t.busy.compareAndSet(false, true)) {
            reply(failed, listener, ErrorCauseCode.TRANSACTION_ALREADY_RUNNING);
            return;
        }
        synchronized (t) {
            t.abort = null;
        }
        t.worker.execute(() -> {
            R result;
            try {
                result = work.apply(t);
            } catch (StubError.Failure failure) {
                result = failed.apply(failure.error);
            } finally {
                t.busy.set(false);
            }
            listener.accept(result);
        });
    }

    /**
     * Runs a command that acts beside the running transaction, such as a cancel, off the worker.
     */
    public static <R> void command(Terminal terminal, Function<Error, R> failed,
                                   Function<StubTerminal, R> work, Consumer<R> listener) {
        StubTerminal t = reachable(terminal, failed, listener);
        if (t != null) {
            REPLIES.execute(() -> listener.accept(work.apply(t)));
        }
    }

    private static <R> StubTerminal reachable(Terminal terminal, Function<Error, R> failed, Consumer<R> listener) {
        if (terminal == null) {
            reply(failed, listener, ErrorCauseCode.UNKNOWN_TERMINAL_IDENTIFIER);
        } else if (!terminal.isConnected()) {
            reply(failed, listener, ErrorCauseCode.NO_CONNECTION_WITH_TERMINAL);
        } else {
            return (StubTerminal) terminal;
        }
        return null;
    }

    private static <R> void reply(Function<Error, R> failed, Consumer<R> listener, ErrorCauseCode cause) {
        REPLIES.execute(() -> listener.accept(failed.apply(StubError.of(cause))));
    }

    /**
     * The terminal id of a terminal that may be null, "" for none.
     */
    public static String idOf(Terminal terminal) {
        return terminal == null ? "" : terminal.getTerminalId();
    }
}
