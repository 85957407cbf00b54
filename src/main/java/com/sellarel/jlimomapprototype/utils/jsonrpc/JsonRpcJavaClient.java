/*
 * Each call builds a JSON-RPC 2.0 request, sends it through post, parses the reply and reports one
 * outcome to the callback: onError for a server error object or any transport or parse failure,
 * otherwise onSuccess with the result. The work blocks the calling thread until the reply arrives
 * or a timeout fires.
 */
package com.sellarel.jlimomapprototype.utils.jsonrpc;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * JSON-RPC 2.0 over HTTP POST; the auth token travels in the X-Auth-Token header.
 */
public class JsonRpcJavaClient implements JsonRpcClient {

    public static final String AUTH_HEADER = "X-Auth-Token";
    private static final int TIMEOUT_MS = 15000;
    /**
     * Shared by every client instance and atomic, so concurrent calls get distinct request ids,
     * starting at 1.
     */
    private static final AtomicInteger ids = new AtomicInteger();

    private final String authToken;
    private final String url;

    public JsonRpcJavaClient(String authToken, String url) {
        this.authToken = authToken;
        this.url = url;
    }

    @Override
    public void call(String method, JSONObject params, Callback callback) {
        Object result;
        try {
            JSONObject request = new JSONObject();
            request.put("jsonrpc", "2.0");
            request.put("method", method);
            // A null params is sent as an empty object, so every request carries a params member.
            request.put("params", params == null ? new JSONObject() : params);
            request.put("id", ids.incrementAndGet());
            JSONObject response = new JSONObject(new JSONTokener(post(request.toString())));
            JSONObject error = response.optJSONObject("error");
            if (error != null) {
                // A missing code reads as 0 and a missing message as an empty string.
                callback.onError(new JsonRpcException(error.optInt("code"), error.optString("message")));
                return;
            }
            result = response.opt("result");
        } catch (IOException | JSONException e) {
            // These failures carry code -1, and a null exception message becomes the text "null".
            callback.onError(new JsonRpcException(String.valueOf(e.getMessage()), e));
            return;
        }
        // Called outside the try so that an exception thrown by the success handler is not
        // reported again through onError; a JSON null result arrives as Java null.
        callback.onSuccess(result == JSONObject.NULL ? null : result);
    }

    private String post(String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty(AUTH_HEADER, authToken);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and up are read from the error stream, so a JSON-RPC error body sent
            // with an HTTP error still reaches the parser.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                // A status with no readable body becomes an IOException such as "HTTP 500".
                throw new IOException("HTTP " + status);
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                stream.transferTo(bytes);
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
