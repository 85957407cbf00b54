package com.sellarel.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Push token registration: tokens kept per customer and device under "pushTokens".
 */
class PushMethods {

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("RegisterPushToken", PushMethods::registerPushToken);
    }

    static JsonObject registerPushToken(StubServer server, JsonObject params) {
        JsonObject answer = new JsonObject();
        int custId = params.get("custId").getAsInt();
        String deviceId = params.get("deviceId").getAsString();
        String token = params.get("pushToken").getAsString();
        if (custId <= 0 || deviceId.isEmpty() || token.isEmpty()) {
            answer.addProperty("error", "Customer, device and token are required");
            return answer;
        }
        if (!server.data.has("pushTokens")) {
            server.data.add("pushTokens", new JsonObject());
        }
        JsonObject tokens = server.data.getAsJsonObject("pushTokens");
        String customer = String.valueOf(custId);
        if (!tokens.has(customer)) {
            tokens.add(customer, new JsonObject());
        }
        tokens.getAsJsonObject(customer).addProperty(deviceId, token);
        answer.addProperty("error", "");
        return answer;
    }
}
