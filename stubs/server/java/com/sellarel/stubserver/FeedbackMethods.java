package com.sellarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Feedback and new customers: "GetMobileFeedback" and "SaveMobileFeedback" keep each customer's
 * feedback (by custId) under "mobileFeedback"; "CreateProfile" adds a customer to "customers".
 */
class FeedbackMethods {

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("GetMobileFeedback", FeedbackMethods::getMobileFeedback);
        methods.put("SaveMobileFeedback", FeedbackMethods::saveMobileFeedback);
        methods.put("CreateProfile", FeedbackMethods::createProfile);
    }

    static JsonObject getMobileFeedback(StubServer server, JsonObject params) {
        int custId = params.get("custId").getAsInt();
        if (!hasCustomer(server, custId)) {
            return error("Unknown customer");
        }
        JsonArray all = server.data.getAsJsonArray("mobileFeedback");
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) { // newest first
            if (all.get(i).getAsJsonObject().get("custId").getAsInt() == custId) {
                list.add(all.get(i));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("mobileFeedbackList", list);
        return answer;
    }

    static JsonObject saveMobileFeedback(StubServer server, JsonObject params) {
        int custId = params.get("custId").getAsInt();
        if (!hasCustomer(server, custId)) {
            return error("Unknown customer");
        }
        JsonArray all = server.data.getAsJsonArray("mobileFeedback");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("feedbackId", all.size() + 1);
        feedback.addProperty("custId", custId);
        feedback.addProperty("feedbackType", text(params, "feedbackType"));
        feedback.addProperty("feedbackText", text(params, "feedbackText"));
        feedback.addProperty("createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        all.add(feedback);
        return feedback.deepCopy();
    }

    static JsonObject createProfile(StubServer server, JsonObject params) {
        String email = text(params, "email");
        if (text(params, "nameFirst").isEmpty() || text(params, "nameLast").isEmpty()
                || email.isEmpty() || text(params, "password").isEmpty()) {
            return error("First name, last name, email and password are required");
        }
        JsonArray customers = server.data.getAsJsonArray("customers");
        int custId = 0;
        for (JsonElement c : customers) {
            if (c.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return error("A profile with this email already exists");
            }
            custId = Math.max(custId, c.getAsJsonObject().get("custId").getAsInt());
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("custId", custId + 1);
        for (String key : new String[]{"nameFirst", "nameLast", "email", "phone", "compId", "password"}) {
            customer.addProperty(key, text(params, key));
        }
        customer.addProperty("emailVerified", false);
        customers.add(customer);
        JsonObject answer = customer.deepCopy();
        answer.remove("password");
        return answer;
    }

    private static boolean hasCustomer(StubServer server, int custId) {
        for (JsonElement c : server.data.getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("custId").getAsInt() == custId) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }
}
