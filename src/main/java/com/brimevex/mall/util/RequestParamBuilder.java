package com.brimevex.mall.util;

import com.brimevex.mall.utils.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Request bodies and query strings; see {@link RequestParams}.
 */
public class RequestParamBuilder extends RequestParams {

    /**
     * "?k=v&..." with the values as text, URL-encoded; null values are left out.
     */
    public static String toQueryString(HashMap<String, Object> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return toQueryString(map);
    }

    /**
     * {"type": type, "value": value}
     */
    public static String typeValueJson(String type, String value) {
        return typeValueBody(type, value);
    }
}
