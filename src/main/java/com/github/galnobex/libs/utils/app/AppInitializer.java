/*
 * Keeps the Application given to init and, through a lifecycle callback registered on it, a weak
 * reference to the most recently created or resumed activity. Other library classes read the
 * context, debug flag and build type from this single instance. The weak reference lets a
 * destroyed activity be collected, and getCurrentContext skips an activity that is finishing.
 */
package com.github.galnobex.libs.utils.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.github.galnobex.libs.utils.config.PropertyConfig;

import java.lang.ref.WeakReference;

/**
 * Holds the application for the library code and follows which activity is in front. init runs
 * once from Application.onCreate: it loads the environment's config.properties (PropertyConfig)
 * and tells the listener.
 */
public final class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private Application application;
    private boolean debug;
    private String buildType;
    /**
     * Starts as an empty reference, so get() returns null instead of the field itself being null
     * before any activity appears.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public AppInitializer init(Application app, boolean debug, String buildType, String flavor,
                               OnEnvReadyListener listener) {
        if (app == null) {
            return this;
        }
        // The watcher is registered only on the first init that has an application, so a repeat
        // call registers no second watcher but still replaces the application, flags and config.
        if (this.application == null) {
            app.registerActivityLifecycleCallbacks(new ActivityWatcher());
        }
        this.application = app;
        this.debug = debug;
        this.buildType = buildType;
        // Config is loaded before the listener runs, so onEnvReady can already read
        // PropertyConfig.
        PropertyConfig.getInstance().init(app, debug, buildType, flavor);
        if (listener != null) {
            listener.onEnvReady(debug, buildType);
        }
        return this;
    }

    /**
     * The application context; null before init.
     */
    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The activity in front, or the application context when none is (or before init, null).
     */
    public Context getCurrentContext() {
        Activity activity = currentActivity.get();
        return activity != null && !activity.isFinishing() ? activity : application;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public boolean isDebug() {
        return debug;
    }

    public String getBuildType() {
        return buildType;
    }

    private final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The activity is set at creation as well as on resume, so it counts as current from
            // its onCreate on.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The reference is cleared only when the destroyed activity is the one held, so
            // destroying a background activity leaves the front one in place.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
