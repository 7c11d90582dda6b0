/*
 * Converts between objects and JSON text through the one Gson instance held in GsonHolder, which
 * every method here reads. Each method catches any exception Gson throws and turns it into a fixed
 * result, so callers check the result instead of catching.
 */
package com.github.galnobex.libs.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * JSON with the shared Gson. Parsing returns null for empty or malformed input instead of
 * throwing; toJson returns "" when the object can not be written.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String toJson(Object value) {
        try {
            return GsonHolder.gson.toJson(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        // This check runs before Gson is reached, so a null or empty string, or a missing class,
        // gives null without a parse attempt.
        if (TextUtils.isEmpty(json) || clz == null) {
            return null;
        }
        try {
            return GsonHolder.gson.fromJson(json, clz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            // The token's Type keeps generic arguments, so a List of a bean type comes back with
            // bean elements rather than Gson's default maps.
            return GsonHolder.gson.fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GsonHolder.gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
