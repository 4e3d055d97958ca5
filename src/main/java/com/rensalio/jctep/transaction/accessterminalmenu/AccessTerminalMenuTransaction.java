package com.rensalio.jctep.transaction.accessterminalmenu;

import com.rensalio.jctep.Terminal;

/**
 * The transaction for triggering the terminal menu screen.
 */
public class AccessTerminalMenuTransaction {
  protected AccessTerminalMenuHelper transactionHelper;
  protected AccessTerminalMenuListener listener;

  /**
   * Creates the helper but leaves listener null; subclasses using this constructor must set it.
   */
  protected AccessTerminalMenuTransaction() {
    transactionHelper = AccessTerminalMenuHelper.create();
  }

  /**
   * Initializes a {@link AccessTerminalMenuTransaction} object with a {@link AccessTerminalMenuListener}.
   *
   * @param listener The transaction listener. This receives the transaction result.
   */
  public AccessTerminalMenuTransaction(AccessTerminalMenuListener listener) {
    // this() runs first so the helper exists before the listener is stored.
    this();
    this.listener = listener;
  }

  /**
   * Sends the transaction to {@code terminal}.
   *
   * @param terminal The Terminal object of the terminal to send the transaction to.
   */
  public void send(Terminal terminal) {
    // Every send uses the helper created at construction and the current listener.
    transactionHelper.accessTerminalMenu(terminal, listener);
  }
}
