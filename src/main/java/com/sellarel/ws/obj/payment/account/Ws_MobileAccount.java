package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;

import java.util.List;

/**
 * A customer's charge account as the web service sends it, with the fields the account asks for
 * on each ride.
 */
public class Ws_MobileAccount {
    private String acctId;
    private String acctName;
    private String employeeId;
    /**
     * The editor shows these in list order: its first child view is the first field.
     */
    private List<Field> fields;
    /**
     * The account's own misc charges; this goes with the accessARide init flag.
     */
    private List<Ws_MiscChargeLkupItem> accessMiscCharge;

    /** A field the account asks for, and the customer's value. */
    public static class Field {
        private String name;
        /**
         * A required field left blank keeps the account editor from saving, as FOPActivity2Test
         * checks.
         */
        private boolean required;
        private String value;

        public String getName() {
            return name;
        }

        public boolean isRequired() {
            return required;
        }

        public String getValue() {
            return value;
        }

        /**
         * The customer's entry is changed in place here.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    public String getAcctId() {
        return acctId;
    }

    public String getAcctName() {
        return acctName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public List<Field> getFields() {
        return fields;
    }

    public List<Ws_MiscChargeLkupItem> getAccessMiscCharge() {
        return accessMiscCharge;
    }
}
