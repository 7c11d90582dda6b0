/*
 * Abstract lifecycle listener that writes a silent TimeTracker entry for each activity transition
 * it handles, naming the event and the activity's toString() in the message. Save-instance-state
 * is overridden empty, so that event is never traced. A subclass that overrides one of these
 * methods must call super to keep its entry.
 */
package com.brimevex.mall.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrato.track.pagebehavior.ActivityLifecycleListener;
import com.brimevex.mall.tracker.TimeTracker;

public abstract class ActivityLifecycleAdapter extends ActivityLifecycleListener {

    /**
     * Messages take the form "<event> clz:[<activity>]", so entries for one activity can be
     * matched across events by the bracketed text.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        TimeTracker.getInstance().trackSilently("onActivityCreated clz:[" + activity.toString() + "]");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        TimeTracker.getInstance().trackSilently("onActivityStarted clz:[" + activity.toString() + "]");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        TimeTracker.getInstance().trackSilently("onActivityResumed clz:[" + activity.toString() + "]");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        TimeTracker.getInstance().trackSilently("onActivityPaused clz:[" + activity.toString() + "]");

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        TimeTracker.getInstance().trackSilently("onActivityStopped clz:[" + activity.toString() + "]");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        TimeTracker.getInstance().trackSilently("onActivityDestroyed clz:[" + activity.toString() + "]");
    }
}
