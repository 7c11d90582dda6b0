package com.brimevex.mall.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.brimevex.mall.callback.ComponentFactory;
import com.brimevex.mall.manager.ManagerProvider;
import com.brimevex.mall.service.ServiceProvider;
import com.brimevex.mall.utils.ActivityStack;

/**
 * Base Application of the app. It keeps the process-wide application instance, the app's main
 * SharedPreferences, the activity stack bookkeeping, and the manager lookup that subclasses fill
 * in through {@link #getManager(Context, String)}.
 */
public class MainApp extends Application implements ServiceProvider, ManagerProvider, ComponentFactory {

    private static final String SHARE_PREFER_NAME = "mall_main_data";

    private static MainApp instance;

    private static SharedPreferences sharePrefer;

    public static MainApp getContext() {
        return instance;
    }

    public static SharedPreferences getSharePrefer() {
        if (sharePrefer == null) {
            sharePrefer = instance.getSharedPreferences(SHARE_PREFER_NAME, Context.MODE_PRIVATE);
        }
        return sharePrefer;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityStackCallbacks());
    }

    /**
     * Looks up a named manager (skin, update, floating view...). Subclasses hold the switch.
     */
    @Override
    public <T> T getManager(Context context, String name) {
        return null;
    }

    @Override
    public <T> T getService(Context context, String name) {
        return getManager(context, name);
    }

    /**
     * The components the settings and "mine" screens build on: "UPDATE_MANAGER" is the
     * {@link com.brimevex.mall.callback.UpgradeHandler} they cast it to; other names go to
     * {@link #getManager(Context, String)}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T create(Context context, String name) {
        if ("UPDATE_MANAGER".equals(name)) {
            return (T) com.brimevex.mall.update.UpdateManager.getInstance();
        }
        return getManager(context, name);
    }

    /**
     * Every activity of the process is kept in {@link ActivityStack} from creation to destruction.
     */
    private static class ActivityStackCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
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
            ActivityStack.removeActivity(activity);
        }
    }
}
