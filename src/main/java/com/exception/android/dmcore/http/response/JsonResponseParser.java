package com.exception.android.dmcore.http.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;

/**
 * Parses a reply body into a JsonResponse of the given type (a JsonResponse&lt;X&gt; type).
 */
public class JsonResponseParser<T> {

    private static final Gson GSON = new Gson();

    private final Type type;

    public JsonResponseParser(Type type) {
        this.type = type;
    }

    /**
     * The envelope, or null when the body is empty or not JSON of that type.
     */
    public JsonResponse<T> parse(String value) {
        if (value == null) return null;
        try {
            return GSON.fromJson(value, type);
        } catch (JsonParseException | ClassCastException e) {
            LogUtils.w("parse response failure. value:" + value, e);
            return null;
        }
    }
}
