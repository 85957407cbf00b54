/*
 * Stand-in for the CardScan v2 library's scan result (com.getbouncer:cardscan-ui), which no
 * registry serves.
 */
package com.getbouncer.cardscan.ui;

public class CardScanActivityResult {
    private String pan;
    private String expiryMonth;
    private String expiryYear;
    private String cvc;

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
