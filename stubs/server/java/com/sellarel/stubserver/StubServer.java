/*
 * Stand-in for the company's web service, which can't be had here: a small JSON-RPC 2.0 server
 * over HTTP POST (JDK com.sun.net.httpserver plus Gson). It keeps its state in memory, seeded from
 * stubs/server/seed.json, and does the real work of each method the app calls. Each area's
 * methods live in their own class and are registered in METHODS below.
 */
package com.sellarel.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    public static final int PORT = 18480;
    public static final String PATH = "/jlimo/json";
    public static final String AUTH_TOKEN = "jlimo-dev-token";
    static final Gson GSON = new Gson();

    /** A method: reads the app's params object (null when none) and answers a result. */
    public interface Method {
        JsonElement call(StubServer server, JsonObject params) throws RpcError;
    }

    /** A JSON-RPC error answer. */
    public static class RpcError extends Exception {
        final int code;

        public RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Map<String, Method> METHODS = new LinkedHashMap<>();

    static {
        // each area's methods: Xxx.register(METHODS);
        CarClassMethods.register(METHODS);
        PushMethods.register(METHODS);
        SettingsMethods.register(METHODS);
        FeedbackMethods.register(METHODS);
        ProfileMethods.register(METHODS);
        PriceMethods.register(METHODS);
        JobMethods.register(METHODS);
        PaymentMethods.register(METHODS);
        ByTheHourMethods.register(METHODS);
    }

    /** The server's state: the seed data, changed by the calls. */
    public final JsonObject data;
    private final HttpServer http;

    private StubServer(int port, JsonObject seed) throws IOException {
        this.data = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    /** Starts a server with fresh seed state on PORT (a server left running in this JVM is stopped first). */
    public static synchronized StubServer start() throws IOException {
        Object previous = System.getProperties().get(StubServer.class.getName());
        if (previous instanceof HttpServer) {
            ((HttpServer) previous).stop(0);
        }
        StubServer server = new StubServer(PORT, loadSeed());
        System.getProperties().put(StubServer.class.getName(), server.http);
        return server;
    }

    public void stop() {
        http.stop(0);
        System.getProperties().remove(StubServer.class.getName(), http);
    }

    static JsonObject loadSeed() throws IOException {
        Path seed = Path.of(System.getProperty("stubserver.seed", "../stubs/server/seed.json"));
        if (!Files.exists(seed)) {
            seed = Path.of("stubs/server/seed.json");
        }
        return JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject response = new JsonObject();
        response.addProperty("jsonrpc", "2.0");
        try {
            JsonObject request = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            response.add("id", request.get("id"));
            if (!AUTH_TOKEN.equals(exchange.getRequestHeaders().getFirst("X-Auth-Token"))) {
                throw new RpcError(-32001, "Not authorized");
            }
            Method method = METHODS.get(request.get("method").getAsString());
            if (method == null) {
                throw new RpcError(-32601, "Method not found: " + request.get("method").getAsString());
            }
            JsonElement result;
            synchronized (this) {
                result = method.call(this, params(request));
            }
            response.add("result", result);
        } catch (RpcError e) {
            response.add("error", error(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            response.add("error", error(-32603, String.valueOf(e.getMessage())));
        }
        byte[] body = GSON.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app wraps its Gson JSON as {"params": "<json text>"}. */
    private static JsonObject params(JsonObject request) {
        JsonElement wrapper = request.get("params");
        if (wrapper == null || !wrapper.isJsonObject() || !wrapper.getAsJsonObject().has("params")) {
            return null;
        }
        JsonElement inner = wrapper.getAsJsonObject().get("params");
        return inner.isJsonPrimitive() ? JsonParser.parseString(inner.getAsString()).getAsJsonObject() : inner.getAsJsonObject();
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT + PATH);
        Thread.currentThread().join();
    }
}
