/*
 * Static pass-throughs to Glide.with: each overload returns Glide's RequestManager for the given
 * context, activity, support fragment or view, so loads started from it follow that owner's
 * lifecycle.
 */
package com.obvelia.base.expand.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for Glide requests, bound to the lifecycle of what is passed in.
 */
public final class GlideImageLoader2 {
    /**
     * Only static methods; it is never instantiated.
     */
    private GlideImageLoader2() {
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        // A context that is not an activity ties requests to the application's lifecycle.
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager with(@NonNull Activity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull Fragment fragment) {
        return Glide.with(fragment);
    }

    @NonNull
    public static RequestManager with(@NonNull View view) {
        return Glide.with(view);
    }
}
