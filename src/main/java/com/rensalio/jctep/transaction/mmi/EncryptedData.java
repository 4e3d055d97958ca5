/*
 * Holds an encrypted PIN block with its key index, key serial number, extra encryption data and
 * algorithm, in a form that can be handed to native code as strings. Byte values can come in as
 * int arrays, which are turned into lowercase hex strings, or as strings, which are kept as given.
 * The getters replace a null string with an empty one and a null algorithm with None, so callers
 * of the getters never receive null for these fields.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.encryption.EncryptionAlgorithm;

public class EncryptedData {

    protected String encryptedPin;
    protected int keyIndex;
    protected String keySerialNumber;
    protected EncryptionAlgorithm algorithm;
    protected String encryptionData;

    public EncryptedData(String encryptedPin, int keyIndex, String keySerialNumber, String encryptionData, EncryptionAlgorithm algorithm) {
        this.encryptedPin = encryptedPin;
        this.encryptionData = encryptionData;
        this.keyIndex = keyIndex;
        this.keySerialNumber = keySerialNumber;
        this.algorithm = algorithm;
    }

    /**
     * The conversion happens once, here, so after construction the fields hold hex strings exactly
     * as the string constructor would store them.
     */
    public EncryptedData(int[] encryptedPin, int keyIndex, int[] keySerialNumber, int[] encryptionData, EncryptionAlgorithm algorithm) {
        this.encryptedPin = hexString(encryptedPin);
        this.encryptionData = hexString(encryptionData);
        this.keyIndex = keyIndex;
        this.keySerialNumber = hexString(keySerialNumber);
        this.algorithm = algorithm;
    }

    /**
     * Writes two lowercase hex digits per element, so {0x0A, 0xFF, 3} gives "0aff03"; a negative
     * element is read as a signed byte, so -1 gives "ff". An empty array gives "", and a null
     * array throws NullPointerException.
     */
    protected String hexString(int[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i : b) {
            // Values above 255 are rejected: 256 throws IllegalArgumentException. Negatives pass
            // this check and are masked on the next line.
            if (i > 0xFF) throw new IllegalArgumentException("Value cannot be bigger that 0xFF !");
            String s = Integer.toHexString(i & 0xFF);
            // Integer.toHexString drops leading zeros, so 0x0A comes out as "a" and needs this pad
            // to keep two digits per element.
            if (s.length() == 1) sb.append("0");
            sb.append(s);
        }
        return sb.toString();
    }

    protected String getEncryptedPin() {
        return encryptedPin == null ? "" : encryptedPin;
    }

    protected String getEncryptionData() {
        return encryptionData == null ? "" : encryptionData;
    }

    protected int getKeyIndex() {
        return keyIndex;
    }

    protected String getKeySerialNumber() {
        return keySerialNumber == null ? "" : keySerialNumber;
    }

    protected EncryptionAlgorithm getAlgorithm() {
        return algorithm == null ? EncryptionAlgorithm.None : algorithm;
    }
}
