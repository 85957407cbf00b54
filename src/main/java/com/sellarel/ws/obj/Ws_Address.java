package com.sellarel.ws.obj;

/**
 * An address as the web service sends it.
 */
public class Ws_Address {
    private String building;
    private String street;
    private String apTown;

    /** One line: building, street, town. */
    public String getLightAddress() {
        String line = ((building == null ? "" : building + " ") + (street == null ? "" : street)).trim();
        return apTown == null ? line : line.isEmpty() ? apTown : line + ", " + apTown;
    }
}
