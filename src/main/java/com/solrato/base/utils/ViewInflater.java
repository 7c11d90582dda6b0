/*
 * Every overload ends in one of two LayoutInflater calls: the parent-based ones pass the parent as
 * root with attachToRoot false, and the context-based ones pass a null root. The one-argument form
 * and the WithParent/WithContext names only forward to these two calls.
 */
package com.solrato.base.utils;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.config.AppContextStore;

/**
 * Inflates layouts without attaching them. With a parent, the parent's context and layout params
 * are used; without one, the given context or the application context.
 */
public class ViewInflater {

    public static View inflate(@LayoutRes int layoutId) {
        return inflate(AppContextStore.getContext(), layoutId);
    }

    /**
     * The argument order is the reverse of inflate(ViewGroup, int). A null parent is sent down the
     * AppContextStore path instead of reaching parent.getContext().
     */
    public static View inflate(@LayoutRes int layoutId, ViewGroup parent) {
        if (parent == null) {
            return inflate(layoutId);
        }
        return inflate(parent, layoutId);
    }

    public static View inflate(ViewGroup parent, @LayoutRes int layoutId) {
        // Passing the parent as root with attachToRoot false turns the root element's layout_*
        // attributes into LayoutParams of the parent's type, while the view stays unattached.
        // parent must be non-null here.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static View inflate(Context context, @LayoutRes int layoutId) {
        // With a null root, the root element's layout_* attributes produce no LayoutParams, so the
        // caller or a later parent must supply them.
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public static View inflateWithParent(ViewGroup parent, @LayoutRes int layoutId) {
        return inflate(parent, layoutId);
    }

    public static View inflateWithContext(Context context, @LayoutRes int layoutId) {
        return inflate(context, layoutId);
    }
}
