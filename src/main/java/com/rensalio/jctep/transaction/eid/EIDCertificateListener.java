/*
 * Callback through which a certificate read hands back its EIDCertificateResult.
 */
package com.rensalio.jctep.transaction.eid;

public interface EIDCertificateListener {

    void transactionResult(EIDCertificateResult result);

}
