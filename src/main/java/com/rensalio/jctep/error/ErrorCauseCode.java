package com.rensalio.jctep.error;

/**
 * The cause of an error.
 *
 * <p>This is the lower level implementation of an {@link com.rensalio.jctep.error.ErrorCode}.</p>
 */
public enum ErrorCauseCode {
  /**
   * The server could not be started.
   */
  UNABLE_TO_START_SERVER,

  /**
   * The connection advice is invalid.
   */
  INVALID_CONNECTION_ADVICE,

  /**
   * There is no existing connection to the target terminal.
   */
  NO_CONNECTION_WITH_TERMINAL,

  /**
   * A connection with the terminal already exists.
   */
  EXISTING_CONNECTION_WITH_TERMINAL,

  /**
   * The sale system sent a transaction to the terminal while the current transaction has
   * not been completed.
   */
  TRANSACTION_ALREADY_RUNNING,

  /**
   * An error is returned if an invalid request is sent to the terminal.
   */
  INVALID_REQUEST,

  /**
   * An error is returned if an invalid response is received.
   */
  INVALID_RESPONSE,

  /**
   * The terminal identifier is unknown.
   */
  UNKNOWN_TERMINAL_IDENTIFIER,

  /**
   * An error is returned in the event of a network error.
   */
  NETWORK_ERROR,

  /**
   * An error is returned in the event of an incident.
   */
  INCIDENT_CODE,

  /**
   * An error is returned in the event of a rejection code.
   */
  REJECTION_CODE,

  /**
   * The transaction has been reset.
   */
  RESET_TRANSACTION,

  /**
   * The ResetByECR ErrorCode error is returned when the sale system has cancelled the current
   * transaction.
   */
  RESET_BY_ECR,

  /**
   * An error is returned if an invalid acquirer is sent to the terminal.
   */
  INVALID_ACQUIRER_IDENTIFIER,

  /**
   * The data is invalid.
   */
  INVALID_DATA,

  /**
   * Invalid RetailService currency code.
   */
  RETAIL_SERVICE__INVALID_CURRENCY_CODE,

  /**
   * Invalid RetailService amount.
   */
  RETAIL_SERVICE__INVALID_AMOUNT,

  /**
   * Invalid RetailService merchant reference.
   */
  RETAIL_SERVICE__INVALID_MERCHANT_REFERENCE,

  /**
   * Invalid RetailService authorization code.
   */
  RETAIL_SERVICE__INVALID_AUTHORIZATION_CODE,

  /**
   * Invalid RetailService discretionary data.
   */
  RETAIL_SERVICE__INVALID_DISCRETIONARY_DATA,

  /**
   * Invalid RetailService ticket text.
   */
  RETAIL_SERVICE__INVALID_TICKET_TEXT,

  /**
   * RetailService cashback amount not specified.
   */
  RETAIL_SERVICE__CASHBACK_NOT_SPECIFIED,

  /**
   * RetailService cashback not allowed for the currency.
   */
  RETAIL_SERVICE__CASHBACK_NOT_ALLOWED_FOR_CURRENCY,

  /**
   * MmiService stop key pressed.
   */
  MMI_SERVICE__STOP_KEY_PRESSED,

  /**
   * Invalid MmiService PIN code.
   */
  MMI_SERVICE__INVALIDPIN_CODE
}
