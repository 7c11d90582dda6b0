package com.solrato.base.utils;

import com.solrato.base.util.CollectionUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The collection helpers of {@link CollectionUtil} under the name most callers use, plus the
 * null-safe checks and map readers they need.
 */
public class CollectionUtils extends CollectionUtil {

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isNullOrEmpty(Collection<T> collection) {
        return isEmpty(collection);
    }

    public static <K, V> boolean isEmptyMap(Map<K, V> map) {
        return isMapEmpty(map);
    }

    /** Puts newList at index in oldList and drops what followed; see {@link #insertAt}. */
    public static <T> List<T> merge(List<T> oldList, List<T> newList, int index) {
        return insertAt(oldList, newList, index);
    }

    /** True when both lists are null/empty, or have equal items in the same order. */
    public static <T> boolean isEqual(List<? extends T> a, List<? extends T> b) {
        if (isEmpty(a) || isEmpty(b)) {
            return isEmpty(a) && isEmpty(b);
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            T x = a.get(i);
            T y = b.get(i);
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }

    public static <T> boolean isSame(List<? extends T> a, List<? extends T> b) {
        return isEqual(a, b);
    }

    public static <T> boolean isSameList(List<? extends T> a, List<? extends T> b) {
        return isEqual(a, b);
    }

    /** The value under key as text, or null when absent. */
    public static String getString(Map map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The value under key as a number, or 0 when absent or not a number. */
    public static double getDouble(Map map, String key) {
        if (map == null) {
            return 0;
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
