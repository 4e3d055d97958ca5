package com.rensalio.jctep.transaction.backupmode;

/**
 * The listener for the backup mode status transaction.
 *
 * @see BackupModeStatusTransaction
 */
public interface BackupModeStatusListener {
  /**
   * Called with the result of a BackupModeStatusTransaction sent to a terminal.
   */
  void transactionResult(BackupModeStatusResult result);
}
