/*
 * Stand-in for the web service's trip method "JobList": one page (page from 0, pageSize) of the
 * customer's jobs from the seed's "jobs" key, newest requested time first; with completedOnly only
 * the dropped-off ones.
 */
package com.sellarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class JobMethods {

    private JobMethods() {
    }

    static void register(Map<String, StubServer.Method> methods) {
        methods.put("JobList", JobMethods::jobList);
    }

    private static JsonElement jobList(StubServer server, JsonObject params) {
        int custId = params.get("custId").getAsInt();
        int page = params.get("page").getAsInt();
        int pageSize = params.get("pageSize").getAsInt();
        boolean completedOnly = params.get("completedOnly").getAsBoolean();
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("jobs")) {
            JsonObject job = element.getAsJsonObject();
            if (job.get("custId").getAsInt() == custId
                    && (!completedOnly || job.has("jobInfo") && job.get("jobInfo").getAsString().equals("DROPPED_OFF"))) {
                jobs.add(job);
            }
        }
        jobs.sort(Comparator.comparing((JsonObject job) -> job.get("reqDateTime").getAsString()).reversed());
        JsonArray answer = new JsonArray();
        jobs.stream().skip((long) page * pageSize).limit(pageSize).forEach(answer::add);
        JsonObject result = new JsonObject();
        result.add("jobs", answer);
        return result;
    }
}
