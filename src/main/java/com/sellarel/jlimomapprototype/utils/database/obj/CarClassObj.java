package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.ws.obj.car.Ws_CarClass;

/**
 * A stored car class: the server's object and the company whose list holds it (null: main list).
 */
public class CarClassObj {
    /**
     * Null marks the main list, so compare company ids with a null-safe equals.
     */
    private final Ws_CarClass carClass;
    private final String companyId;

    public CarClassObj(Ws_CarClass carClass, String companyId) {
        this.carClass = carClass;
        this.companyId = companyId;
    }

    public Ws_CarClass getCarClass() {
        return carClass;
    }

    public String getCompanyId() {
        return companyId;
    }
}
