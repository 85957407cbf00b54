package com.sellarel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/**
 * Prices: "PriceOnDemand" gives a job's price at the time asked, the flat rate ("rates") of its
 * pickup town and car class, times the peak factor inside the peak hours ("onDemand").
 */
class PriceMethods {

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("PriceOnDemand", PriceMethods::priceOnDemand);
    }

    static JsonObject priceOnDemand(StubServer server, JsonObject params) {
        int jobId = params.get("jobId").getAsInt();
        JsonObject job = null;
        for (JsonElement j : server.data.getAsJsonArray("jobs")) {
            if (j.getAsJsonObject().get("jobId").getAsInt() == jobId) {
                job = j.getAsJsonObject();
            }
        }
        if (job == null) {
            return error("Unknown job " + jobId);
        }
        String town = job.getAsJsonObject("puAddress").get("apTown").getAsString();
        String carClassId = job.getAsJsonObject("carClass").get("carClassId").getAsString();
        JsonObject rate = null;
        for (JsonElement r : server.data.getAsJsonArray("rates")) {
            JsonObject o = r.getAsJsonObject();
            if (o.get("town").getAsString().equalsIgnoreCase(town) && o.get("carClassId").getAsString().equals(carClassId)) {
                rate = o;
            }
        }
        if (rate == null) {
            return error("No rate for " + carClassId + " in " + town);
        }
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        JsonObject onDemand = server.data.getAsJsonObject("onDemand");
        LocalTime time = now.toLocalTime();
        boolean peak = !time.isBefore(LocalTime.parse(onDemand.get("peakFrom").getAsString()))
                && time.isBefore(LocalTime.parse(onDemand.get("peakTo").getAsString()));
        double price = rate.get("flatRate").getAsDouble() * (peak ? onDemand.get("peakFactor").getAsDouble() : 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        answer.addProperty("onDemandPrice", Math.round(price * 100) / 100.0);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }
}
