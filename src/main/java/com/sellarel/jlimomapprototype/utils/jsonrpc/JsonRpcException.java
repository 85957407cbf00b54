package com.sellarel.jlimomapprototype.utils.jsonrpc;

/**
 * A failed call: the transport failed, or the server answered with a JSON-RPC error object.
 */
public class JsonRpcException extends Exception {

    /**
     * The server's JSON-RPC error code, or -1 when the call failed before an answer was read.
     */
    private final int code;

    public JsonRpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public JsonRpcException(String message, Throwable cause) {
        super(message, cause);
        // -1 marks a transport or parse failure. An error object without a code gives 0, not -1.
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
