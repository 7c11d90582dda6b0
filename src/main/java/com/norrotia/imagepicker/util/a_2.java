package com.norrotia.imagepicker.util;

import java.util.Collection;

/**
 * Emptiness checks under the short names the web view uses.
 */
public class a_2 {

    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
