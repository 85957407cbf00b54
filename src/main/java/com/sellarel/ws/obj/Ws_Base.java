package com.sellarel.ws.obj;

/**
 * Base of the web service's answers: an error text, empty or null when the call succeeded.
 */
public class Ws_Base {

    public enum ErrorType {
        SERVER, NETWORK
    }

    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean hasError() {
        // Null and "" both mean success.
        return error != null && !error.isEmpty();
    }
}
