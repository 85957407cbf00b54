/*
 * Stand-in for the CardScan v2 library's scan result (com.getbouncer:cardscan-ui), which no
 * registry serves.
 */
package com.getbouncer.cardscan.ui;

public class CardScanActivityResult {
    private final String pan;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cvc;

    public CardScanActivityResult(String pan, String expiryMonth, String expiryYear, String cvc) {
        this.pan = pan;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc;
    }

    public String getPan() {
        return pan;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getCvc() {
        return cvc;
    }
}
