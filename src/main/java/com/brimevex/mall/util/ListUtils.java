package com.brimevex.mall.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    /**
     * The elements of first that are not in second, in first's order.
     */
    public static <T> List<T> difference(List<T> first, List<?> second) {
        List<T> result = new ArrayList<>();
        if (first == null) {
            return result;
        }
        for (T item : first) {
            if (second == null || !second.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
