package com.brimevex.mall.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map conversions.
 */
public class MapUtils {

    /**
     * The same entries in the same order, each value as its text; null values are left out.
     */
    public static Map<String, String> toStringMap(Map<String, ?> source) {
        Map<String, String> result = new LinkedHashMap<>();
        if (source == null) {
            return result;
        }
        for (Map.Entry<String, ?> entry : source.entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}
