package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * A customer's stored form of payment: its type code and the server's object as JSON.
 */
public class PaymentObj {
    /** The server's payment id. */
    private long id;
    /**
     * Besides the profile, no field here changes after the object is built or read; this class
     * exposes getters only.
     */
    private String paymentType;
    private String displayStr;
    private String compId;
    private boolean requiresCreditCard;
    /** The name of the account a card is charged through; empty for a personal card. */
    private String parentAcctDispId;
    private Ws_MobileAccount parentAccount;
    /**
     * The payment's full server object as JSON text. Parse it when more than the fields here is
     * needed.
     */
    private String jsonObj;
    /** The profile the payment belongs to. */
    private Ws_Profile profile;

    public long getId() {
        return id;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getDisplayStr() {
        return displayStr;
    }

    public String getCompId() {
        return compId;
    }

    public boolean isRequiresCreditCard() {
        return requiresCreditCard;
    }

    public String getParentAcctDispId() {
        return parentAcctDispId;
    }

    public Ws_MobileAccount getParentAccount() {
        return parentAccount;
    }

    public String getJsonObj() {
        return jsonObj;
    }

    public Ws_Profile getProfile() {
        return profile;
    }

    /**
     * The only setter, so a payment can be tied to a profile after it has been read.
     */
    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }
}
