/*
 * Carries up to four lines of free text; the fields are package-private so the helpers can read
 * them directly.
 */
package com.rensalio.jctep.transaction.mmi;

public class FreeText {

    String text_1;
    String text_2;
    String text_3;
    String text_4;

    public FreeText(String text_1, String text_2, String text_3, String text_4) {
        this.text_1 = text_1;
        this.text_2 = text_2;
        this.text_3 = text_3;
        this.text_4 = text_4;
    }
}
