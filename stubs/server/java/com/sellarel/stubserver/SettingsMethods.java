package com.sellarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Settings: customers' affiliate preferences under "affiliates" ("list" of affiliates, "custPrefs":
 * per customer id, affiliate id to allowed; an affiliate with no choice is allowed), and the
 * company account check against "accounts".
 */
class SettingsMethods {

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("GetCustAffPref", SettingsMethods::getCustAffPref);
        methods.put("SaveCustAffPref", SettingsMethods::saveCustAffPref);
        methods.put("CheckCompanyAccount", SettingsMethods::checkCompanyAccount);
    }

    static JsonObject getCustAffPref(StubServer server, JsonObject params) {
        JsonObject answer = new JsonObject();
        JsonObject prefs = custPrefs(server, params, answer);
        if (prefs == null) {
            return answer;
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : affiliates(server).getAsJsonArray("list")) {
            JsonObject affiliate = element.getAsJsonObject();
            String id = affiliate.get("affiliateId").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("affiliateId", id);
            item.addProperty("affiliateName", affiliate.get("affiliateName").getAsString());
            item.addProperty("allowed", !prefs.has(id) || prefs.get(id).getAsBoolean());
            items.add(item);
        }
        answer.add("affiliateCustPrefItems", items);
        answer.addProperty("error", "");
        return answer;
    }

    static JsonObject saveCustAffPref(StubServer server, JsonObject params) {
        JsonObject answer = new JsonObject();
        JsonObject prefs = custPrefs(server, params, answer);
        if (prefs == null) {
            return answer;
        }
        JsonObject changed = new JsonObject();
        for (JsonElement element : params.getAsJsonArray("affiliateCustPrefItems")) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get("affiliateId").getAsString();
            if (!isAffiliate(server, id)) {
                answer.addProperty("error", "Unknown affiliate " + id);
                return answer;
            }
            changed.addProperty(id, item.get("allowed").getAsBoolean());
        }
        changed.entrySet().forEach(e -> prefs.add(e.getKey(), e.getValue()));
        answer.addProperty("error", "");
        return answer;
    }

    /** A matching id and password answer the account's id; anything else an empty id. */
    static JsonObject checkCompanyAccount(StubServer server, JsonObject params) {
        JsonObject answer = new JsonObject();
        String acctId = "";
        for (JsonElement element : server.data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("acctId").getAsString().equals(params.get("acctId").getAsString())
                    && account.get("password").getAsString().equals(params.get("password").getAsString())) {
                acctId = account.get("acctId").getAsString();
            }
        }
        answer.addProperty("acctId", acctId);
        answer.addProperty("error", "");
        return answer;
    }

    private static JsonObject affiliates(StubServer server) {
        return server.data.getAsJsonObject("affiliates");
    }

    private static boolean isAffiliate(StubServer server, String id) {
        for (JsonElement element : affiliates(server).getAsJsonArray("list")) {
            if (element.getAsJsonObject().get("affiliateId").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The customer's choices (made when none yet), or null with the answer's error set. */
    private static JsonObject custPrefs(StubServer server, JsonObject params, JsonObject answer) {
        int custId = params.get("custId").getAsInt();
        boolean known = false;
        for (JsonElement customer : server.data.getAsJsonArray("customers")) {
            known |= customer.getAsJsonObject().get("custId").getAsInt() == custId;
        }
        if (!known) {
            answer.addProperty("error", "Unknown customer");
            return null;
        }
        JsonObject all = affiliates(server).getAsJsonObject("custPrefs");
        if (!all.has(String.valueOf(custId))) {
            all.add(String.valueOf(custId), new JsonObject());
        }
        return all.getAsJsonObject(String.valueOf(custId));
    }
}
