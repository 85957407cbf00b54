package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

/**
 * The answer to a company account check: the account's id, empty when the id and password match
 * no account.
 */
public class Ws_CompanyAccount extends Ws_Base {
    /**
     * A failed check gives an empty string, so test isEmpty as well as null.
     */
    private String acctId;

    public String getAcctId() {
        return acctId;
    }
}
