/*
 * Forwards toJson to JsonUtils.toJson, so both names give the same JSON.
 */
package com.github.galnobex.libs.utils;

/**
 * Another name of JsonUtils.toJson.
 */
public final class JsonConvertUtils {
    private JsonConvertUtils() {
    }

    public static String toJson(Object value) {
        return JsonUtils.toJson(value);
    }
}
