package com.rensalio.jctep.transaction.backupmode;

/**
 * The listener for the backup mode transaction.
 *
 * @see BackupModeTransaction
 */
public interface BackupModeListener {
  /**
   * Called with the result of a BackupModeTransaction sent to a terminal.
   */
  void transactionResult(BackupModeResult result);
}
