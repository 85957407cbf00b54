package com.sellarel.jlimomapprototype.data.model;

/**
 * The params of "CarClassList": whose car classes to send.
 */
public class CarClassParamObj {
    /**
     * No getter; this value is only serialized, so its name is the key sent.
     */
    private final String companyId;

    public CarClassParamObj(String companyId) {
        this.companyId = companyId;
    }
}
