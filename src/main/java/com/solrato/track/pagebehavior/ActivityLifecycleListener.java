/*
 * Gives empty bodies for all seven Application.ActivityLifecycleCallbacks methods. A subclass
 * registered on the Application then overrides only the events it needs to handle.
 */
package com.solrato.track.pagebehavior;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Activity lifecycle callbacks that do nothing, so a listener overrides only the ones it needs.
 */
public abstract class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * savedInstanceState is null on a first creation and holds the saved state when the activity
     * is recreated.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
