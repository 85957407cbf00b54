package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.Ws_Base;

/**
 * A ride's on-demand price as the server computed it, and the time ("yyyy-MM-dd HH:mm") it holds for.
 */
public class Ws_PriceOnDemandParam extends Ws_Base {

    /**
     * Text, not a date; parse it with the pattern from the class comment.
     */
    private String timestamp;
    /**
     * 0 when unsent.
     */
    private double onDemandPrice;

    public String getTimestamp() {
        return timestamp;
    }

    public double getOnDemandPrice() {
        return onDemandPrice;
    }
}
