package com.sellarel.ws.obj.payment;

/** A credit card as the web service takes it; expire is "month/year". */
public class Ws_CreditCardInfo {
    /**
     * Holds the raw number and CVV as given; this class neither masks nor checks them.
     */
    private String number;
    private String expire;
    private String cvv;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
