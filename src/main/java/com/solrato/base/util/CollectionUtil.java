/*
 * Null-safe emptiness checks and a list merge.
 */
package com.solrato.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtil {

    /**
     * If either list is null or empty, the other list object is returned as is. Otherwise returns
     * a new list holding oldList up to index followed by all of newList, because the trim loop
     * cuts off the old items after index. Example: old [a,b,c,d], new [x,y], index 1 gives
     * [a,x,y]. An index past the end is clamped so newList is appended.
     */
    public static <T> List<T> insertAt(List<T> oldList, List<T> newList, int index) {
        if (oldList == null || oldList.isEmpty()) {
            return newList;
        }
        if (newList == null || newList.isEmpty()) {
            return oldList;
        }

        if (index > oldList.size()) {
            index = oldList.size();
        }

        List<T> dataList = new ArrayList<>(oldList);
        int end = index + newList.size();
        dataList.addAll(index, newList);
        while (dataList.size() > end) {
            dataList.remove(dataList.size() - 1);
        }

        return dataList;
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <K, V> boolean isMapEmpty(Map<K, V> map) {
        return map == null || isEmpty(map.keySet());
    }
}
