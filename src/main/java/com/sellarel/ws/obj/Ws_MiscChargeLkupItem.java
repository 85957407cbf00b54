package com.sellarel.ws.obj;

/**
 * A misc charge lookup item (toll, parking, extra stop...) as the web service sends it; type "INT"
 * marks the charges a car class carries itself.
 */
public class Ws_MiscChargeLkupItem {
    private String code;
    /**
     * Match "INT" exactly; a null type is not an INT charge.
     */
    private String type;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
