/*
 * Serializes objects to JSON with one shared Gson, which is thread-safe.
 */
package com.exception.android.dmcore.util;

import com.google.gson.Gson;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String object2Json(Object object) {
        return GSON.toJson(object);
    }
}
