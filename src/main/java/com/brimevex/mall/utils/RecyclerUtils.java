package com.brimevex.mall.utils;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lets helpers of a list (item decorations, trackers) reach the data list its adapter shows,
 * without holding the list or the view alive.
 */
public class RecyclerUtils {

    private static final Map<RecyclerView, List<?>> DATA = Collections.synchronizedMap(new WeakHashMap<RecyclerView, List<?>>());

    /**
     * Binds the adapter's own list (not a copy) to the view, so later changes are seen.
     */
    public static void bindData(RecyclerView recyclerView, List<?> data) {
        if (recyclerView == null) {
            return;
        }
        if (data == null) {
            DATA.remove(recyclerView);
        } else {
            DATA.put(recyclerView, data);
        }
    }

    /** The list bound to the view, or null. */
    public static List<?> getData(RecyclerView recyclerView) {
        return recyclerView == null ? null : DATA.get(recyclerView);
    }

    /** The bound item at an adapter position, or null when out of range or unbound. */
    public static Object getItem(RecyclerView recyclerView, int position) {
        List<?> data = getData(recyclerView);
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }
}
