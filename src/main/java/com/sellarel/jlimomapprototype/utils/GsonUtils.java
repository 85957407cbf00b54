package com.sellarel.jlimomapprototype.utils;

import com.google.gson.Gson;

/**
 * JSON to and from the web service's objects.
 */
public final class GsonUtils {

    /**
     * A single shared Gson; one Gson instance can be used from many threads at once.
     */
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** As fromJson, but a null or malformed text gives null. */
    public static <T> T fromGsonString(String json, Class<T> type) {
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
