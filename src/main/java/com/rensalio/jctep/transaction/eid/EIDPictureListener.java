/*
 * Callback through which a picture read hands back its EIDPictureResult.
 */
package com.rensalio.jctep.transaction.eid;

public interface EIDPictureListener {

    void transactionResult(EIDPictureResult result);

}
