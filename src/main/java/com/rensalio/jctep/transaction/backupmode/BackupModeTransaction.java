package com.rensalio.jctep.transaction.backupmode;

import com.rensalio.jctep.Terminal;

/**
 * The transaction for enabling/disabling backup mode.
 */
public class BackupModeTransaction {
  protected BackupModeTransactionHelper transactionHelper;
  protected BackupModeListener listener;
  /**
   * Fixed at construction and sent unchanged on every send().
   */
  protected boolean mode;

  /**
   * Leaves listener null and mode false; subclasses must set them.
   */
  protected BackupModeTransaction() {
    transactionHelper = BackupModeTransactionHelper.create();
  }

  /**
   * Initializes a {@link BackupModeTransaction} object with a {@link BackupModeListener}.
   *
   * @param modeOn A boolean indicating whether the backup mode should be enabled or disabled.
   * @param listener The transaction listener. This receives the transaction result.
   */
  public BackupModeTransaction(boolean modeOn, BackupModeListener listener) {
    this();
    this.listener = listener;
    mode = modeOn;
  }

  /**
   * Sends the transaction to {@code terminal}.
   *
   * @param terminal The Terminal object of the terminal to send the transaction to.
   */
  public void send(Terminal terminal) {
    // Same helper type as the status transaction; this path calls setBackupMode.
    transactionHelper.setBackupMode(terminal, mode, listener);
  }
}
