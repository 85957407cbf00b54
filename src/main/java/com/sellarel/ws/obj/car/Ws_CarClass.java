/*
 * Holds one car class's id, description, service level code and the misc charges it carries. The
 * fields only have getters, so deserialization fills them.
 */
package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;

import java.util.List;

/**
 * A car class as the web service sends it.
 */
public class Ws_CarClass {
    private String carClassId;
    private String serviceLevelCode;
    private String description;
    /**
     * Stays null when the answer leaves the list out.
     */
    private List<Ws_MiscChargeLkupItem> miscChargeList;

    public String getCarClassId() {
        return carClassId;
    }

    public String getDescription() {
        return description;
    }

    public String getServiceLevelCode() {
        return serviceLevelCode;
    }

    public List<Ws_MiscChargeLkupItem> getMiscChargeList() {
        return miscChargeList;
    }
}
