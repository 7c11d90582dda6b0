package com.github.galnobex.libs.utils.app;

import android.app.Activity;
import android.content.Context;

/**
 * Which activity is in front, as AppInitializer follows it.
 */
public final class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The activity in front, or the application context when there is none.
     */
    public Context getCurrentContext() {
        return AppInitializer.getInstance().getCurrentContext();
    }

    public Activity getCurrentActivity() {
        return AppInitializer.getInstance().getCurrentActivity();
    }
}
