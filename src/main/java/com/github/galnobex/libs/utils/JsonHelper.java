/*
 * Forwards each call unchanged to the JsonUtils method with the same parameters. Its results
 * therefore follow the same rules: null from a parse of empty or unreadable text, and "" from a
 * failed write.
 */
package com.github.galnobex.libs.utils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Another name of JsonUtils.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    public static String toJson(Object value) {
        return JsonUtils.toJson(value);
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        return JsonUtils.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        return JsonUtils.fromJson(json, clz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtils.fromJson(json, type);
    }
}
