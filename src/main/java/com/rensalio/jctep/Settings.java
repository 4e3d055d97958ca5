/*
 * Holds the connection parameters as a mutable value object. Each of the four telescoping
 * constructors fills in one more default and delegates to the next. The last constructor assigns
 * all ten fields. After that, getters and setters read or overwrite single fields with no
 * validation or synchronization, and toString renders every field for logging.
 */
package com.rensalio.jctep;

/**
 * Settings for connection
 *
 */
public final class Settings {

    /**
     * The class is final, so protected here only grants access to the rest of the package, and
     * code there can write these fields directly without going through the setters.
     */
    protected int cardRecognitionTimeout;
    protected int cardInfoTrailingRequestTimeout;
    protected boolean certificationModeEnabled;
    protected String certificationFilePath;
    protected String certificationFileName;
    protected String currencyCode;
    /**
     * Boxed, so it may hold null. Assigning getDeliveryTimeout() to an int then throws
     * NullPointerException on unboxing.
     */
    protected Integer deliveryTimeout;
    protected int displayResultTimeout;
    /**
     * Boxed like deliveryTimeout. The seven- and eight-argument constructors leave it null.
     */
    protected Integer serialHeartBeatInterval;
    /**
     * Set only by the ten-argument constructor and its setter. Every shorter constructor ends up
     * passing 1500.
     */
    protected int connectionAdviceTimeout;

    /**
     * Settings for connection.
     *
     * <p>Use this constructor with minimum parameter requirements.</p>
     */
    public Settings(int cardRecognitionTimeout,
            int cardInfoTrailingRequestTimeout,
            boolean certificationModeEnabled,
            String certificationFilePath,
            String certificationFileName,
            String currencyCode,
            Integer deliveryTimeout) {
        // Adds displayResultTimeout 2. The chain then adds serialHeartBeatInterval null and
        // connectionAdviceTimeout 1500.
        this(cardRecognitionTimeout, cardInfoTrailingRequestTimeout,
                    certificationModeEnabled, certificationFilePath,
                    certificationFileName, currencyCode, deliveryTimeout, 2);
    }

    /**
     * Settings for connection.
     */
    public Settings(int cardRecognitionTimeout,
            int cardInfoTrailingRequestTimeout,
            boolean certificationModeEnabled,
            String certificationFilePath,
            String certificationFileName,
            String currencyCode,
            Integer deliveryTimeout,
            int displayResultTimeout) {
        // Passes null as serialHeartBeatInterval. The nine-argument constructor keeps it and adds
        // the last default.
        this(cardRecognitionTimeout, cardInfoTrailingRequestTimeout,
                    certificationModeEnabled, certificationFilePath,
                    certificationFileName, currencyCode, deliveryTimeout,
                    displayResultTimeout, null);
    }

    /**
     * Settings for connection.
     */
    public Settings(int cardRecognitionTimeout,
            int cardInfoTrailingRequestTimeout,
            boolean certificationModeEnabled,
            String certificationFilePath,
            String certificationFileName,
            String currencyCode,
            Integer deliveryTimeout,
            int displayResultTimeout,
            Integer serialHeartBeatInterval) {
        // Supplies connectionAdviceTimeout 1500. For example, new Settings(a, b, c, d, e, f, g)
        // ends with displayResultTimeout 2, serialHeartBeatInterval null and
        // connectionAdviceTimeout 1500.
        this(cardRecognitionTimeout, cardInfoTrailingRequestTimeout,
                    certificationModeEnabled, certificationFilePath,
                    certificationFileName, currencyCode, deliveryTimeout,
                    displayResultTimeout, serialHeartBeatInterval, 1500);
    }

    /**
     * Settings for connection.
     *
     * <p>Use this constructor if you need regulate connection advice timeout.</p>
     *
     */
    public  Settings(int cardRecognitionTimeout,
            int cardInfoTrailingRequestTimeout,
            boolean certificationModeEnabled,
            String certificationFilePath,
            String certificationFileName,
            String currencyCode,
            Integer deliveryTimeout,
            int displayResultTimeout,
            Integer serialHeartBeatInterval,
            int connectionAdviceTimeout) {
        // Every argument is stored as given, with no range or null checks. Negative timeouts or
        // null strings are accepted here and only show up wherever the values are later read.
        this.cardRecognitionTimeout = cardRecognitionTimeout;
        this.cardInfoTrailingRequestTimeout = cardInfoTrailingRequestTimeout;
        this.certificationModeEnabled = certificationModeEnabled;
        this.certificationFilePath = certificationFilePath;
        this.certificationFileName = certificationFileName;
        this.currencyCode = currencyCode;
        this.deliveryTimeout = deliveryTimeout;
        this.displayResultTimeout = displayResultTimeout;
        this.serialHeartBeatInterval = serialHeartBeatInterval;
        this.connectionAdviceTimeout = connectionAdviceTimeout;
    }

    /**
     * Each accessor touches exactly one field and none is synchronized, so sharing one instance
     * across threads needs outside coordination.
     */
    public int getConnectionAdviceTimeout() { return connectionAdviceTimeout; }

    public void setConnectionAdviceTimeout(int valueInMilliseconds) { connectionAdviceTimeout = valueInMilliseconds; }

    public int getCardRecognitionTimeout() { return cardRecognitionTimeout; }

    public void setCardRecognitionTimeout(int value) { cardRecognitionTimeout = value; }

    public int getCardInfoTrailingRequestTimeout() { return cardInfoTrailingRequestTimeout; }

    public void setCardInfoTrailingRequestTimeout(int value) { cardInfoTrailingRequestTimeout = value; }

    public boolean isCertificationModeEnabled() { return certificationModeEnabled; }

    public void setCertificationModeEnabled(boolean value) { certificationModeEnabled = value; }

    public String getCertificationFilePath() { return certificationFilePath; }

    public void setCertificationFilePath(String value) { certificationFilePath = value; }

    public String getCertificationFileName() { return certificationFileName; }

    public void setCertificationFileName(String value) { certificationFileName = value; }

    public String getCurrencyCode() { return currencyCode; }

    public void setCurrencyCode(String value) { currencyCode = value; }

    /**
     * Returns whatever was stored, including null, so callers must check before unboxing.
     */
    public Integer getDeliveryTimeout() { return deliveryTimeout; }

    public void setDeliveryTimeout(Integer value) { deliveryTimeout = value; }

    public int getDisplayResultTimeout() { return displayResultTimeout; }

    public void setDisplayResultTimeout(int value) { displayResultTimeout = value; }

    public Integer getSerialHeartBeatInterval() { return serialHeartBeatInterval; }

    public void setSerialHeartBeatInterval(Integer value) { serialHeartBeatInterval = value; }

    @Override
    public String toString() {
        // Lists connectionAdviceTimeout third rather than in field order. String concatenation
        // prints null fields as the text null.
        return "Settings{cardRecognitionTimeout=" + cardRecognitionTimeout + ",cardInfoTrailingRequestTimeout=" + cardInfoTrailingRequestTimeout + ",connectionAdviceTimeout=" + connectionAdviceTimeout + ",certificationModeEnabled=" + certificationModeEnabled + ",certificationFilePath=" + certificationFilePath + ",certificationFileName=" + certificationFileName + ",currencyCode=" + currencyCode + ",deliveryTimeout=" + deliveryTimeout + ",displayResultTimeout=" + displayResultTimeout + ",serialHeartBeatInterval=" + serialHeartBeatInterval + "}";
    }
}
