/*
 * Holds one customer's profile. The tests build one either through the setters or from JSON that
 * holds only custId, then make it the current profile through AppState; fields left unset stay 0,
 * false or null.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

/**
 * A customer profile as the web service sends it.
 */
public class Ws_Profile extends Ws_Base {
    private int custId;
    private boolean emailVerified;
    private String nameFirst;
    private String nameLast;
    private String email;
    private String phone;
    private String compId;

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }

    public String getNameFirst() {
        return nameFirst;
    }

    public String getNameLast() {
        return nameLast;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    /** What a profile spinner shows. */
    @Override
    public String toString() {
        // Each null name counts as empty, then trim drops the joining space. So a null first name
        // with last name "Smith" gives "Smith", and two null names give "".
        return ((nameFirst == null ? "" : nameFirst) + " " + (nameLast == null ? "" : nameLast)).trim();
    }
}
