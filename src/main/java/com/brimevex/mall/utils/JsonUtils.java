/*
 * Wraps one shared Gson instance to convert between JSON text and objects, and to flatten an
 * object into a string map for request parameters. The class-based parse methods all route through
 * parseJson(String, Class), which turns empty input and parse failures into null. The Type
 * overload instead lets Gson errors reach the caller.
 */
package com.brimevex.mall.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class JsonUtils {

    public static Gson gson = new Gson();

    /**
     * Null or empty input returns null without calling Gson; a Gson exception is logged with the
     * target class's simple name and also yields null.
     */
    public static <T> T parseJson(String jsonStr,Class<T> t){
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        T data = null;
        try {
            data = gson.fromJson(jsonStr, t);
        } catch (Exception e) {
            AppLogger.error("json转换成:"+ t.getSimpleName()+"异常");
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same as parseJson: null for empty input or JSON that does not fit the class.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseJson(json, clazz);
    }

    /**
     * 解析json，异常情况下返回null。
     */
    public static <T> T parseJsonSafely(String json, Class<T> clazz) {
        return parseJson(json, clazz);
    }

    /**
     * No empty check or catch here, so Gson exceptions propagate; this overload serves generic
     * types such as lists.
     */
    public static <T> T parseJson(String jsonStr, Type type){
        return gson.fromJson(jsonStr,type);
    }

    /**
     * A serialization failure gives an empty string rather than an exception.
     */
    public static String toJson(Object obj){
        try {
            return gson.toJson(obj);
        }catch (Exception e){
            return "";
        }
    }

    /**
     * The object's JSON fields as a string map, e.g. {"mall_id":"7"}; null values are left out.
     */
    public static HashMap<String, String> toMap(Object obj) {
        HashMap<String, String> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        // getAsJsonObject requires obj to serialize to a JSON object; a list or a plain string
        // would throw here.
        JsonObject json = gson.toJsonTree(obj).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            // Primitives keep their raw text, so the number 7 becomes "7"; nested objects or
            // arrays are stored as their JSON text, such as {"a":1}.
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    /**
     * Delegates the encoding to RequestParams.
     */
    public static String toQueryString(Map<String, String> params) {
        return RequestParams.toQueryString(params);
    }
}
