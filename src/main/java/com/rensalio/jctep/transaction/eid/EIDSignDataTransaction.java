package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.Terminal;

/**
 * Class that defines a transaction to interact with an eID card
 * to create a digital signature over a set of data.
 */
public class EIDSignDataTransaction {
    /**
     * Created once per transaction and shared by every send call on it.
     */
    protected EIDSignDataHelper transactionHelper;

    protected byte[] dataToSign;
    protected String description1;
    protected String description2;
    protected EIDSignDataListener listener;

    /**
     * The public constructor chains here, so transactionHelper is set before the other fields.
     */
    protected EIDSignDataTransaction() {
        transactionHelper = EIDSignDataHelper.create();
    }

    /**
     * @param dataToSign   The data where over a digital signature shall be created
     * @param description1 First line of description
     * @param description2 Second line of description
     * @param listener     A callback method that will be called upon receiving the transaction result
     */
    public EIDSignDataTransaction(byte[] dataToSign, String description1, String description2, EIDSignDataListener listener) {
        this();
        this.listener = listener;
        // The array is stored by reference. Changes the caller makes before send are what signData
        // receives.
        this.dataToSign = dataToSign;
        this.description1 = description1;
        this.description2 = description2;
    }

    /**
     * This method starts the transaction.
     */
    public void send(Terminal terminal) {
        // No argument is checked here. Null values go to the helper unchanged.
        transactionHelper.signData(terminal, dataToSign, description1, description2, listener);
    }
}
