package com.sellarel.jlimomapprototype.utils.jsonrpc;

import org.json.JSONObject;

/**
 * A JSON-RPC client of the company's web service.
 */
public interface JsonRpcClient {

    /**
     * Exactly one of the two methods is called per call.
     */
    interface Callback {
        /** result: the JSON-RPC result (a JSONObject, JSONArray or plain value). */
        void onSuccess(Object result);

        /**
         * Covers both transport failures and JSON-RPC error answers; getCode tells them apart.
         */
        void onError(JsonRpcException e);
    }

    /** Calls method synchronously, on the calling thread, and answers through callback. */
    void call(String method, JSONObject params, Callback callback);
}
