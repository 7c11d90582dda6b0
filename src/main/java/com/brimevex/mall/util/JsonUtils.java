/*
 * Converts an org.json tree to plain Java collections: jsonToMap and jsonToList hand each value to
 * toPlain, which recurses into nested objects and arrays, so the tree is copied at any depth.
 */
package com.brimevex.mall.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers of {@link com.brimevex.mall.utils.JsonUtils}, plus reading org.json objects.
 */
public class JsonUtils extends com.brimevex.mall.utils.JsonUtils {

    /**
     * Nested objects become maps and arrays lists; JSON null becomes null.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        // A null object yields an empty map rather than null.
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toPlain(json.opt(key)));
        }
        return map;
    }

    private static List<Object> jsonToList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toPlain(array.opt(i)));
        }
        return list;
    }

    private static Object toPlain(Object value) {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return jsonToList((JSONArray) value);
        }
        // JSONObject.NULL is a sentinel object, so it is compared by identity and turned into a
        // Java null; numbers, strings and booleans pass through unchanged.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
