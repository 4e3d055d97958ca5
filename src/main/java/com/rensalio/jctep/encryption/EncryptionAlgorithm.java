package com.rensalio.jctep.encryption;

/**
 * The encryption algorithm used to secure messages between the sale system and the terminal.
 */
public enum EncryptionAlgorithm {
  /**
   * No message encryption is used.
   */
  None,

  /**
   * AES in counter (CTR) mode.
   */
  AES_CTR
}
