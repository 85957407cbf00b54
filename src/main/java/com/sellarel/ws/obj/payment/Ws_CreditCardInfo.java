package com.sellarel.ws.obj.payment;

/** A credit card as the web service takes it (filled in by the card-entry issue). */
public class Ws_CreditCardInfo {
    private String number;
    private String expire;
    private String cvv;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
