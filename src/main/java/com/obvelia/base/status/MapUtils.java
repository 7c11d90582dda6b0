package com.obvelia.base.status;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

/**
 * Map helpers for report and request parameters: a null or empty value is never written, so an
 * absent field stays absent instead of becoming "null" or "".
 */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * Writes value under key unless the map, key or value is null or the value is an empty text.
     * An existing entry is replaced. The value is taken as Object because callers copy entries out
     * of untyped parameter maps (HashMap&lt;String, Object&gt;) into text maps; the caller vouches
     * that the value has the map's value type.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> void put(Map<K, V> map, K key, Object value) {
        if (map == null || key == null || value == null) {
            return;
        }
        if (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value)) {
            return;
        }
        map.put(key, (V) value);
    }

    public static <K, V> void putValue(Map<K, V> map, K key, V value) {
        put(map, key, value);
    }

    public static <K, V> void putParam(Map<K, V> map, K key, V value) {
        put(map, key, value);
    }

    /**
     * The bundle's value for key as text, or null when it is absent (or the bundle is).
     */
    public static String getString(String key, Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(key)) {
            return null;
        }
        Object value = bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getFromBundle(String key, Bundle bundle) {
        return getString(key, bundle);
    }

    /**
     * The first non-empty of the page's own key param, the annotation's and the one from the
     * launch extras; null when all are empty.
     */
    public static String mergeKeyParam(String custom, String annotation, String fromBundle) {
        if (!TextUtils.isEmpty(custom)) {
            return custom;
        }
        if (!TextUtils.isEmpty(annotation)) {
            return annotation;
        }
        return TextUtils.isEmpty(fromBundle) ? null : fromBundle;
    }

    public static String chooseKey(String custom, String annotation, String fromBundle) {
        return mergeKeyParam(custom, annotation, fromBundle);
    }
}
