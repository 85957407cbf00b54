package com.sellarel.ws.obj.affiliate;

import com.sellarel.ws.obj.Ws_Base;

import java.util.List;

/**
 * A customer's affiliate preferences: one item per affiliate.
 */
public class Ws_CustAffPref extends Ws_Base {
    /**
     * Stays null unless the answer sets it; the JSON key is affiliateCustPrefItems.
     */
    private List<Ws_CustAffPrefItem> affiliateCustPrefItems;

    public List<Ws_CustAffPrefItem> getAffiliateCustPrefItems() {
        return affiliateCustPrefItems;
    }
}
