package com.sellarel.jlimomapprototype.utils.database.obj;

/**
 * A customer's stored form of payment: its type code and the server's object as JSON.
 */
public class PaymentObj {
    private String paymentType;
    private String jsonObj;

    public String getPaymentType() {
        return paymentType;
    }

    public String getJsonObj() {
        return jsonObj;
    }
}
