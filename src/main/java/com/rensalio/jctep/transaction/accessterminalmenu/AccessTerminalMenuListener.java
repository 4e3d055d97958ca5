/*
 * Callback that is handed the AccessTerminalMenuResult of a terminal menu request.
 */
package com.rensalio.jctep.transaction.accessterminalmenu;

public interface AccessTerminalMenuListener {
  void transactionResult(AccessTerminalMenuResult result);
}
