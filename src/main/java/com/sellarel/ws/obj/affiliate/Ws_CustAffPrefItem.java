package com.sellarel.ws.obj.affiliate;

/**
 * An affiliate (a partner company that may serve the customer's rides) and whether the customer
 * allows it.
 */
public class Ws_CustAffPrefItem {
    /**
     * The id has no getter here.
     */
    private String affiliateId;
    private String affiliateName;
    private boolean allowed;

    public String getAffiliateName() {
        return affiliateName;
    }

    public boolean isAllowed() {
        return allowed;
    }

    /**
     * Allowed is the only field that can change after loading.
     */
    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
