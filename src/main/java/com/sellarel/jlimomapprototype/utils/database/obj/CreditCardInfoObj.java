package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;

/** A card being entered or scanned (filled in by the card-entry issue). */
public class CreditCardInfoObj {
    private final Ws_CreditCardInfo creditCardInfo;
    private String zipCode;

    public CreditCardInfoObj(Ws_CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
