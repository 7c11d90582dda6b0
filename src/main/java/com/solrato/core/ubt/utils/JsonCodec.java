package com.solrato.core.ubt.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * JSON for report payloads: maps and values become compact JSON text, nulls left out.
 */
public class JsonCodec {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The JSON text of value, or null when it cannot be written. */
    public static <T> String encode(T value) {
        if (value == null) {
            return null;
        }
        try {
            return GSON.toJson(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return encode(value);
    }

    /** Custom parameters as one JSON text, or null when there are none. */
    public static String encodeParams(Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        return encode(params);
    }
}
