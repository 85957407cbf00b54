package com.sellarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * By-the-hour rides: "BTHTownList" gives the towns or the areas of "bthTowns" (its listType says
 * which); "CalculatePrices" gives each car class's hourly rate and minimum hours ("rates") in the
 * ride's town or area: the drop-off's apTown, else the pickup's.
 */
class ByTheHourMethods {

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("BTHTownList", ByTheHourMethods::townList);
        methods.put("CalculatePrices", ByTheHourMethods::calculatePrices);
    }

    static JsonObject townList(StubServer server, JsonObject params) {
        JsonObject bth = server.data.getAsJsonObject("bthTowns");
        JsonObject answer = new JsonObject();
        if (bth == null) {
            answer.addProperty("error", "No by-the-hour service");
            return answer;
        }
        boolean areas = bth.get("listType").getAsString().equals("AREA");
        JsonArray list = bth.getAsJsonArray(areas ? "areas" : "towns");
        answer.addProperty("listType", list.size() == 0 ? "EMPTY" : areas ? "AREA" : "TOWN");
        answer.add(areas ? "areaList" : "townList", list.deepCopy());
        return answer;
    }

    static JsonObject calculatePrices(StubServer server, JsonObject params) {
        JsonObject place = params.getAsJsonObject(params.has("doAddress") ? "doAddress" : "puAddress");
        JsonObject answer = new JsonObject();
        if (place == null || !place.has("apTown")) {
            answer.addProperty("error", "No town for the ride");
            return answer;
        }
        JsonArray prices = new JsonArray();
        for (JsonElement r : server.data.getAsJsonArray("rates")) {
            JsonObject rate = r.getAsJsonObject();
            if (rate.get("town").getAsString().equalsIgnoreCase(place.get("apTown").getAsString())) {
                JsonObject price = new JsonObject();
                price.add("carType", rate.get("carClassId"));
                price.add("hourlyRate", rate.get("hourlyRate"));
                price.add("hourlyMinBth", rate.get("hourlyMinBth"));
                prices.add(price);
            }
        }
        answer.add("carPrices", prices);
        return answer;
    }
}
