package com.rensalio.jctep.error;

/**
 * Represents the high-level error type.
 */
public enum ErrorCode {
  /**
   * Coarse category; the detailed reason is in ErrorCauseCode.
   */
  REJECTED,
  TECHNICAL_ISSUE,
  NO_WIFI,
  TIMEOUT,
}
