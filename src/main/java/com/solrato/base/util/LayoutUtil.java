/*
 * Inflates layouts in two ways: against a parent, which supplies layout params without attaching
 * the view, or from a bare context with no root, in which case the layout's root layout_
 * attributes are dropped.
 */
package com.solrato.base.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutUtil {

    public static View inflate2(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public static View inflate(ViewGroup parent, int layout) {
        return inflate2(parent, layout);
    }

    public static View inflateFromContext(Context context, int layout) {
        return inflate3(context, layout);
    }

    public static View inflate3(Context context, int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }
}
