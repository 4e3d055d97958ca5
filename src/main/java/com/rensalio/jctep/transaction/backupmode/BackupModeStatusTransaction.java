package com.rensalio.jctep.transaction.backupmode;

import com.rensalio.jctep.Terminal;

/**
 * The transaction for getting the backup mode status.
 *
 * <p>This transaction checks whether backup mode is on.</p>
 */
public class BackupModeStatusTransaction {
  protected BackupModeTransactionHelper transactionHelper;
  protected BackupModeStatusListener listener;

  /**
   * Creates the helper but leaves listener null; subclasses must assign it.
   */
  protected BackupModeStatusTransaction() {
    transactionHelper = BackupModeTransactionHelper.create();
  }

  /**
   * Initializes a {@link BackupModeStatusTransaction} object with a {@link BackupModeStatusListener}.
   *
   * @param listener The transaction listener. This receives the transaction result.
   */
  public BackupModeStatusTransaction(BackupModeStatusListener listener) {
    // this() runs first so the helper exists before the listener is set.
    this();
    this.listener = listener;
  }

  /**
   * Sends the transaction to {@code terminal}.
   *
   * @param terminal The Terminal object of the terminal to send the transaction to.
   */
  public void send(Terminal terminal) {
    // Shares BackupModeTransactionHelper with BackupModeTransaction but calls backupModeStatus.
    transactionHelper.backupModeStatus(terminal, listener);
  }
}
