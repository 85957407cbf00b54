/*
 * Pairs a card object, fixed at construction, with a billing zip code that can be set later.
 */
package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;

/** A card being entered or scanned, with its billing zip code. */
public class CreditCardInfoObj {
    private final Ws_CreditCardInfo creditCardInfo;
    /**
     * Null until setZipCode is called, and the only field that can change afterwards.
     */
    private String zipCode;

    public CreditCardInfoObj(Ws_CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public Ws_CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
