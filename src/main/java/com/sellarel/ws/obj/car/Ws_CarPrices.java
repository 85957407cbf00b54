package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_Base;

import java.util.List;

/**
 * The prices of a ride, one per car class the server has a rate for.
 */
public class Ws_CarPrices extends Ws_Base {
    /**
     * A class without a rate has no entry here.
     */
    private List<Ws_CarPrice> carPrices;

    public List<Ws_CarPrice> getCarPrices() {
        return carPrices;
    }
}
