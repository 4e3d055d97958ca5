package com.rensalio.jctep;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native library's recovery files: the payments that a terminal made in backup
 * mode, a line each, in one file from the time backup mode went on until it went off (its closing
 * date). The static methods are RecoveryFile's natives, which the stand-in native library hands
 * over to.
 */
final class StubRecoveryFile extends RecoveryFile {

    private static final List<StubRecoveryFile> FILES = new CopyOnWriteArrayList<>();

    private final String acquirerId;
    private final String terminalId;
    private final String batchId;
    private final StringBuilder content = new StringBuilder();
    private volatile String closingDate = "";

    private StubRecoveryFile(String terminalId, String acquirerId, String batchId) {
        this.terminalId = terminalId;
        this.acquirerId = acquirerId;
        this.batchId = batchId;
    }

    /**
     * A new recovery file of that terminal, held by the library from now on.
     */
    static StubRecoveryFile open(String terminalId, String acquirerId) {
        int batch = 1;
        for (StubRecoveryFile file : FILES) {
            if (file.terminalId.equals(terminalId)) {
                batch = Math.max(batch, Integer.parseInt(file.batchId) + 1);
            }
        }
        StubRecoveryFile file = new StubRecoveryFile(terminalId, acquirerId, String.valueOf(batch));
        FILES.add(file);
        return file;
    }

    synchronized void append(String line) {
        content.append(line).append('\n');
    }

    void close() {
        closingDate = StubTerminal.now();
    }

    public static List<RecoveryFile> getRecoveryFiles() {
        return new ArrayList<>(FILES);
    }

    public static List<RecoveryFile> getRecoveryFilesForTID(String tid) {
        List<RecoveryFile> files = new ArrayList<>();
        for (StubRecoveryFile file : FILES) {
            if (file.terminalId.equals(tid)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Writes each file into the destination folder under its file name; erase mode 1
     * (ERASE_AFTER_RECOVERY) then drops it from the library.
     */
    public static void extractRecoveryFiles(String destinationPath, int eraseMode) {
        extract(getRecoveryFiles(), destinationPath, eraseMode);
    }

    public static void extractRecoveryFilesForTID(String tid, String destinationPath, int eraseMode) {
        extract(getRecoveryFilesForTID(tid), destinationPath, eraseMode);
    }

    private static void extract(List<RecoveryFile> files, String destinationPath, int eraseMode) {
        try {
            Files.createDirectories(Paths.get(destinationPath));
            for (RecoveryFile file : files) {
                Files.write(Paths.get(destinationPath, file.getFileName()), file.getContent().getBytes(StandardCharsets.UTF_8));
                if (eraseMode == 1) {
                    FILES.remove(file);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected String acquirerId() { return acquirerId; }

    @Override
    protected String terminalId() { return terminalId; }

    @Override
    protected String schemeId() { return "01"; }

    @Override
    protected String batchId() { return batchId; }

    @Override
    protected String closingDate() { return closingDate; }

    @Override
    protected synchronized String content() { return content.toString(); }

    @Override
    protected String fileName() { return "RECOVERY_" + terminalId + "_" + batchId + ".txt"; }
}
