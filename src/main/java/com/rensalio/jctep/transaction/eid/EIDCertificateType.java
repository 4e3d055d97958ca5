/*
 * Chooses which certificate an EIDCertificateTransaction asks the helper to read.
 */
package com.rensalio.jctep.transaction.eid;

public enum EIDCertificateType {

    CERT_RN,
    CERT_03
}
