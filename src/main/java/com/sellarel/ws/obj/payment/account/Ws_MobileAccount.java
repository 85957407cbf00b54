package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;

import java.util.List;

/**
 * A customer's charge account as the web service sends it.
 */
public class Ws_MobileAccount {
    private List<Ws_MiscChargeLkupItem> accessMiscCharge;

    public List<Ws_MiscChargeLkupItem> getAccessMiscCharge() {
        return accessMiscCharge;
    }
}
