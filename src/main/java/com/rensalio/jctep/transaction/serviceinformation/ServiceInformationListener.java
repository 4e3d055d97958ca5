/*
 * Callback that receives the result of a service-information request.
 */
package com.rensalio.jctep.transaction.serviceinformation;

public interface ServiceInformationListener {
    /**
     * @noinspection unused
     */
    void transactionResult(ServiceInformationResult serviceResult);
}
