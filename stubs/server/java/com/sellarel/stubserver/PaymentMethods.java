package com.sellarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Payments under "payments": per customer id, the list as the app stores it, a company account's
 * own object under "account" (sent to the app as jsonObj text). Accounts are added from "accounts"
 * when their password matches.
 */
class PaymentMethods {

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("GetPaymentList", PaymentMethods::getPaymentList);
        methods.put("AddCompanyAccount", PaymentMethods::addCompanyAccount);
        methods.put("EditCompanyAccount", PaymentMethods::editCompanyAccount);
    }

    static JsonObject getPaymentList(StubServer server, JsonObject params) {
        JsonArray payments = payments(server, params.get("custId").getAsInt());
        JsonObject answer = answer(payments == null ? "Unknown customer" : "");
        JsonArray list = new JsonArray();
        for (JsonElement e : payments == null ? list : payments) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.has("account")) {
                item.addProperty("jsonObj", item.remove("account").toString());
            }
            list.add(item);
        }
        answer.add("payments", list);
        return answer;
    }

    /** Answers the customer's profile. */
    static JsonObject addCompanyAccount(StubServer server, JsonObject params) {
        int custId = params.get("custId").getAsInt();
        JsonArray payments = payments(server, custId);
        String acctId = params.get("acctId").getAsString();
        JsonObject account = null;
        for (JsonElement a : server.data.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("acctId").getAsString().equals(acctId)
                    && a.getAsJsonObject().get("password").getAsString().equals(params.get("password").getAsString())) {
                account = a.getAsJsonObject();
            }
        }
        if (payments == null || account == null) {
            return answer(payments == null ? "Unknown customer" : "Wrong account number or password");
        }
        if (find(payments, acctId) != null) {
            return answer("The account is already added");
        }
        JsonObject mobileAccount = new JsonObject();
        for (String key : new String[]{"acctId", "acctName", "fields"}) {
            mobileAccount.add(key, account.get(key));
        }
        long id = 0;
        for (Map.Entry<String, JsonElement> all : server.data.getAsJsonObject("payments").entrySet()) {
            for (JsonElement p : all.getValue().getAsJsonArray()) {
                id = Math.max(id, p.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", id + 1);
        payment.add("paymentType", account.get("type"));
        payment.add("displayStr", account.get("acctName"));
        payment.add("compId", account.get("compId"));
        payment.add("requiresCreditCard", account.get("requiresCreditCard"));
        payment.add("account", mobileAccount);
        payments.add(payment);
        JsonObject profile = customer(server, custId).deepCopy();
        profile.remove("password");
        return profile;
    }

    /** Stores the account as sent: the values of its fields. */
    static JsonObject editCompanyAccount(StubServer server, JsonObject params) {
        JsonArray payments = payments(server, params.get("custId").getAsInt());
        JsonObject account = params.getAsJsonObject("account");
        JsonObject payment = payments == null ? null : find(payments, account.get("acctId").getAsString());
        if (payment == null) {
            return answer("Account not found");
        }
        payment.add("account", account);
        return answer("");
    }

    private static JsonObject customer(StubServer server, int custId) {
        for (JsonElement c : server.data.getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("custId").getAsInt() == custId) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer's payments (made empty when none yet), or null for an unknown customer. */
    private static JsonArray payments(StubServer server, int custId) {
        JsonObject all = server.data.getAsJsonObject("payments");
        if (customer(server, custId) != null && !all.has(String.valueOf(custId))) {
            all.add(String.valueOf(custId), new JsonArray());
        }
        return all.getAsJsonArray(String.valueOf(custId));
    }

    private static JsonObject find(JsonArray payments, String acctId) {
        for (JsonElement p : payments) {
            JsonObject account = p.getAsJsonObject().getAsJsonObject("account");
            if (account != null && account.get("acctId").getAsString().equals(acctId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject answer(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return answer;
    }
}
