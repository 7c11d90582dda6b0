/*
 * Null-safe emptiness checks: a null or zero-length text, and a null or element-free collection,
 * both count as empty.
 */
package com.norrotia.imagepicker.util;

import java.util.Collection;

/**
 * Emptiness checks the web view uses.
 */
public class EmptyUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
