/*
 * Stores a certificate type and listener next to a helper from EIDCertificateHelper.create(); send
 * hands the terminal and both values to the helper's getCertificate.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

public class EIDCertificateTransaction {

    protected EIDCertificateHelper transactionHelper = EIDCertificateHelper.create();

    protected EIDCertificateType certType;

    protected EIDCertificateListener listener;

    /**
     * Leaves certType and listener null.
     */
    protected EIDCertificateTransaction() {
    }

    public EIDCertificateTransaction(EIDCertificateType certType, EIDCertificateListener listener) {
        this();
        this.certType = certType;
        this.listener = listener;
    }

    public void send(Terminal terminal) {
        transactionHelper.getCertificate(terminal, certType, listener);
    }

}
