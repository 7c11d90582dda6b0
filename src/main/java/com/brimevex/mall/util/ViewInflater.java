package com.brimevex.mall.util;

import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.utils.LoadingUtils;

/**
 * Inflates a layout with the app context, not attached to its parent.
 */
public class ViewInflater {

    public static View inflate(int layoutId) {
        return LoadingUtils.inflate3(layoutId);
    }

    public static View inflate(int layoutId, ViewGroup parent) {
        return LoadingUtils.inflate2(layoutId, parent);
    }
}
