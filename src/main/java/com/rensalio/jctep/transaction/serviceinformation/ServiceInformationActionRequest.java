package com.rensalio.jctep.transaction.serviceinformation;

/**
 * Possible requests for the service information action.
 */
public enum ServiceInformationActionRequest {
    /**
     * The only request value, passed unchanged through ServiceInformationTransaction to native
     * code.
     */
    ParameterisationSession
}
