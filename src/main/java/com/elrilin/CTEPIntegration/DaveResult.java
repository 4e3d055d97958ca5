/*
 * Holds the outcome of the latest terminal request, which is either a sale result or a
 * last-transaction-status result, and exposes its fields as char arrays and primitives. Each
 * getter reads the sale result first, falls back to the status result, and returns an empty array,
 * 0.0 or false when neither is set. MainController keeps the single instance and fills or clears
 * the two fields through the setters, while holdsTransaction tells callers whether any result has
 * arrived yet.
 */
package com.elrilin.CTEPIntegration;

import com.rensalio.jctep.transaction.sale.LastTransactionStatusResult;
import com.rensalio.jctep.transaction.sale.SaleResult;

/** Developer Description DaveResult
 *
 * DaveResult is a class that holds the result of the transaction on the java side.
 * Use holdsTransaction() to check whether a result has been received.
 * After the DaveResult has been received new transactions can be sent. The best way is to select
 * an ID again after obtaining which terminals are connected by using getAvailableTerminals().
 *
 */
public class DaveResult{

    /**
     * Package-private, so only code in this package creates it, and MainController keeps one for
     * its whole life.
     */
    DaveResult(){}
    public char[] getCardBrandIdentifier() {
        if(null != saleResult) {
            // A stored sale result takes precedence, so if both fields are set this getter and
            // every one below report the sale.
            return saleResult.getCardBrandIdentifier().toCharArray();
        } else if(lastTransactionStatusResult != null) {
            return lastTransactionStatusResult.getCardBrandIdentifier().toCharArray();
        } else {
            return "".toCharArray();
        }
    }

    public double getAuthorizedAmount() {
        if(null != saleResult) {
            return saleResult.getAuthorizedAmount();
        } else if(lastTransactionStatusResult != null) {
            return lastTransactionStatusResult.getAuthorizedAmount();
        } else {
            // With no result stored the amount reads as 0.0, so callers should check
            // holdsTransaction to tell no result apart from a real zero amount.
            return 0.0;
        }
    }

    public char[] getClientTicket() {
        if(null != saleResult) {
            return saleResult.getClientTicket().toCharArray();
        } else if(lastTransactionStatusResult != null) {
            return lastTransactionStatusResult.getClientTicket().toCharArray();
        } else {
            return "".toCharArray();
        }
    }

    public char[] getMerchantTicket() {
        if(null != saleResult) {
            return saleResult.getMerchantTicket().toCharArray();
        } else if(lastTransactionStatusResult != null) {
            return lastTransactionStatusResult.getMerchantTicket().toCharArray();
        } else {
            return "".toCharArray();
        }
    }

    public char[] getMerchantText() {
        if(null != saleResult) {
            return saleResult.getMerchantText().toCharArray();
        } else if(lastTransactionStatusResult != null) {
            return lastTransactionStatusResult.getMerchantText().toCharArray();
        } else {
            return "".toCharArray();
        }
    }
    public boolean isPartialApproval() {
        if(null != saleResult) {
            return saleResult.isPartialApproval();
        } else if(lastTransactionStatusResult != null) {
            return lastTransactionStatusResult.isPartialApproval();
        } else {
            return false;
        }
    }

    public boolean signatureRequired() {
        if(null != saleResult) {
            return saleResult.isSignatureRequired();
        } else if(lastTransactionStatusResult != null) {
            return lastTransactionStatusResult.isSignatureRequired();
        } else {
            return false;
        }
    }

    public char[] getCardBrandName() {
        if(null != saleResult) {
            return saleResult.getCardBrandName().toCharArray();
        } else if(lastTransactionStatusResult != null) {
            return lastTransactionStatusResult.getCardBrandName().toCharArray();
        } else {
            return "".toCharArray();
        }
    }

    public char[] getErrorCauseCode() {
        if(null != saleResult) {
            // If a sale result is set but carries no error, the answer is an empty array and the
            // status result is not consulted at all.
            if(null != saleResult.getError()) {
                // The cause code is turned into text with its toString before being copied into
                // the array.
                return saleResult.getError().getCauseCode().toString().toCharArray();
            } else {
                return "".toCharArray();
            }
        } else {
            if(null != lastTransactionStatusResult && null != lastTransactionStatusResult.getError()) {
                return lastTransactionStatusResult.getError().getCauseCode().toString().toCharArray();
            } else {
                return "".toCharArray();
            }
        }
    }

    public char[] getErrorCode() {
        if(null != saleResult) {
            if(null != saleResult.getError()) {
                return saleResult.getError().getCode().toString().toCharArray();
            } else {
                return "".toCharArray();
            }
        } else {
            if(null != lastTransactionStatusResult && null != lastTransactionStatusResult.getError()) {
                return lastTransactionStatusResult.getError().getCode().toString().toCharArray();
            } else {
                return "".toCharArray();
            }
        }
    }

    /**
     * Same lookup order as the two error getters above, but the incident code is already a String,
     * so no toString is needed.
     */
    public char[] getIncidentCode() {
        if(null != saleResult) {
            if(null != saleResult.getError()) {
                return saleResult.getError().getIncidentCode().toCharArray();
            } else {
                return "".toCharArray();
            }
        } else {
            if(null != lastTransactionStatusResult && null != lastTransactionStatusResult.getError()) {
                return lastTransactionStatusResult.getError().getIncidentCode().toCharArray();
            } else {
                return "".toCharArray();
            }
        }
    }

    /**
     * True once either setter has stored a non-null result, and false again after
     * MainController.resetStatus sets both back to null.
     */
    public boolean holdsTransaction(){
        return !(saleResult == null && lastTransactionStatusResult == null);
    }

    /**
     * Written by the sale listener in MainController when a sale result is accepted.
     */
    private SaleResult saleResult;

    public void setSaleResult(SaleResult result){
        this.saleResult = result;
    }
    public void setLastTransactionStatusResult(LastTransactionStatusResult result) {
        this.lastTransactionStatusResult = result;
    }


    /**
     * Answer to a last-transaction-status request, read only when no sale result is set.
     */
    private LastTransactionStatusResult lastTransactionStatusResult = null;
    private boolean calledForLatest = false;
}
