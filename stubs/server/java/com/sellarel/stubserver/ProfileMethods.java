package com.sellarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Sign-in, email activation and password recovery against the seed's "customers". An issued
 * activation code is kept on the customer ("activationCode"); what the server sends by email or
 * SMS goes to "sentMessages" ({to, text}), where tests read it; "devices" maps a device id to the
 * customer last signed in there.
 */
class ProfileMethods {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("ProfileSignIn", ProfileMethods::signIn);
        methods.put("VerifyEmail", ProfileMethods::verifyEmail);
        methods.put("RequestEmailActivationCode", ProfileMethods::requestEmailActivationCode);
        methods.put("ForgotPassword", ProfileMethods::forgotPassword);
    }

    /** Whether the customer has the field, equal to value in any case. */
    private static boolean is(JsonObject c, String key, String value) {
        return c.has(key) && !c.get(key).isJsonNull() && c.get(key).getAsString().equalsIgnoreCase(value);
    }

    /** The customer whose email (any case) or phone is login, else null. */
    private static JsonObject byLogin(StubServer server, String login) {
        for (JsonElement e : server.data.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (is(c, "email", login) || is(c, "phone", login)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject byId(StubServer server, int custId) {
        for (JsonElement e : server.data.getAsJsonArray("customers")) {
            if (e.getAsJsonObject().get("custId").getAsInt() == custId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer as the app sees it: no password, no code. */
    private static JsonObject profile(JsonObject customer) {
        JsonObject profile = customer.deepCopy();
        profile.remove("password");
        profile.remove("activationCode");
        profile.addProperty("error", "");
        return profile;
    }

    private static JsonObject answer(String error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("message", message);
        return answer;
    }

    private static void send(StubServer server, String to, String text) {
        if (!server.data.has("sentMessages")) {
            server.data.add("sentMessages", new JsonArray());
        }
        JsonObject message = new JsonObject();
        message.addProperty("to", to);
        message.addProperty("text", text);
        server.data.getAsJsonArray("sentMessages").add(message);
    }

    private static String issueActivationCode(StubServer server, JsonObject customer) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        customer.addProperty("activationCode", code);
        String email = customer.get("email").getAsString();
        send(server, email, "Your activation code: " + code);
        return email;
    }

    /** Unknown user: no profile; wrong password: an error. An unverified email gets a code once. */
    static JsonElement signIn(StubServer server, JsonObject params) {
        JsonObject customer = byLogin(server, params.has("username") ? params.get("username").getAsString() : "");
        if (customer == null) {
            return JsonNull.INSTANCE;
        }
        if (!params.has("password") || !params.get("password").getAsString().equals(customer.get("password").getAsString())) {
            return answer("Wrong password", null);
        }
        if (!is(customer, "emailVerified", "true") && !customer.has("activationCode")) {
            issueActivationCode(server, customer);
        }
        if (params.has("registerDevice") && params.get("registerDevice").getAsBoolean()) {
            if (!server.data.has("devices")) {
                server.data.add("devices", new JsonObject());
            }
            server.data.getAsJsonObject("devices").add(params.get("deviceId").getAsString(), customer.get("custId"));
        }
        return profile(customer);
    }

    static JsonObject verifyEmail(StubServer server, JsonObject params) {
        JsonObject customer = byId(server, params.get("custId").getAsInt());
        if (customer == null) {
            return answer("Customer not found", null);
        }
        if (!customer.has("activationCode")
                || !customer.get("activationCode").getAsString().equals(params.get("code").getAsString())) {
            return answer("Wrong activation code", null);
        }
        customer.remove("activationCode");
        customer.addProperty("emailVerified", true);
        return profile(customer);
    }

    static JsonObject requestEmailActivationCode(StubServer server, JsonObject params) {
        JsonObject customer = byId(server, params.get("custId").getAsInt());
        if (customer == null) {
            return answer("Customer not found", null);
        }
        return answer("", "Activation code sent to " + issueActivationCode(server, customer));
    }

    /** Sets a new password and sends it to the customer's email or phone. */
    static JsonObject forgotPassword(StubServer server, JsonObject params) {
        JsonObject customer = byLogin(server, params.has("login") ? params.get("login").getAsString() : "");
        if (customer == null) {
            return answer("No customer with this email or phone", null);
        }
        String password = Integer.toString(100000 + RANDOM.nextInt(900000), 36);
        customer.addProperty("password", password);
        boolean bySms = params.has("restorType") && "SMS".equals(params.get("restorType").getAsString());
        String to = customer.get(bySms ? "phone" : "email").getAsString();
        send(server, to, "Your new password: " + password);
        return answer("", "New password sent to " + to);
    }
}
