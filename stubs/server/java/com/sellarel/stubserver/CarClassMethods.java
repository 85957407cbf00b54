/*
 * Stand-in for the web service's car class methods. "CarClassList": the company's car classes, the
 * car class lists of the companies it books with (their service level codes included) and its misc
 * charge lookups, all from the seed's "carClassList" key (company id -> company). A partner company
 * it does not know is reported in "error".
 */
package com.sellarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class CarClassMethods {

    private CarClassMethods() {
    }

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("CarClassList", CarClassMethods::carClassList);
    }

    private static JsonElement carClassList(StubServer server, JsonObject params) {
        JsonObject companies = server.data.getAsJsonObject("carClassList");
        JsonElement companyId = params == null ? null : params.get("companyId");
        JsonObject result = new JsonObject();
        if (companyId == null || !companies.has(companyId.getAsString())) {
            result.addProperty("error", "Unknown company " + companyId);
            return result;
        }
        JsonObject company = companies.getAsJsonObject(companyId.getAsString());
        result.add("carClasses", company.get("carClasses"));
        JsonObject perCompany = new JsonObject();
        JsonArray partners = company.has("partners") ? company.getAsJsonArray("partners") : new JsonArray();
        for (JsonElement partner : partners) {
            JsonObject other = companies.getAsJsonObject(partner.getAsString());
            if (other == null) {
                // the rest is still sent, with the error text
                result.addProperty("error", "Unknown company " + partner.getAsString());
                continue;
            }
            perCompany.add(partner.getAsString(), other.get("carClasses"));
        }
        result.add("compCarClassMap", perCompany);
        result.add("miscChargeLkupItemList", company.get("miscCharges"));
        return result;
    }
}
