package com.brimevex.mall.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    public static Gson gson = new Gson();

    /**
     * Returns null for null or empty input and when Gson throws; the failure is logged with the
     * target class name instead of propagating.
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
     * 解析json，异常情况下返回null。
     */
    public static <T> T parseJsonSafely(String json, Class<T> clazz) {
        return parseJson(json, clazz);
    }

    /**
     * Unlike the Class overload, this has no empty-input check and no catch, so Gson exceptions
     * reach the caller.
     */
    public static <T> T parseJson(String jsonStr, Type type){
        return gson.fromJson(jsonStr,type);
    }

    /**
     * Any serialization exception yields an empty string rather than throwing.
     */
    public static String toJson(Object obj){
        try {
            return gson.toJson(obj);
        }catch (Exception e){
            return "";
        }
    }
}
