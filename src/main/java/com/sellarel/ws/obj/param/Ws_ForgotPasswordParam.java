package com.sellarel.ws.obj.param;

/**
 * A password recovery request: the customer's email or phone and the way the new password is sent.
 */
public class Ws_ForgotPasswordParam {

    public enum RestorType {
        EMAIL, SMS
    }

    /**
     * Final and without getters: set only at construction and never read in this class.
     */
    private final String login;
    private final RestorType restorType;

    public Ws_ForgotPasswordParam(String login, RestorType restorType) {
        this.login = login;
        this.restorType = restorType;
    }
}
