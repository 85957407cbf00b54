package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;

import java.util.List;
import java.util.Map;

/**
 * The answer of "CarClassList": the company's car classes, the lists per company id and the misc
 * charge lookups.
 */
public class Ws_CarClassList extends Ws_Base {
    private List<Ws_CarClass> carClasses;
    /**
     * Keyed by company id, each value that company's car classes; a missing key means no list for
     * that company.
     */
    private Map<String, List<Ws_CarClass>> compCarClassMap;
    /**
     * All misc charge lookups, apart from each class's own list.
     */
    private List<Ws_MiscChargeLkupItem> miscChargeLkupItemList;

    public List<Ws_CarClass> getCarClasses() {
        return carClasses;
    }

    public Map<String, List<Ws_CarClass>> getCompCarClassMap() {
        return compCarClassMap;
    }

    public List<Ws_MiscChargeLkupItem> getMiscChargeLkupItemList() {
        return miscChargeLkupItemList;
    }
}
