/*
 * Watches connectivity changes for one activity at a time and reposts them on the default EventBus
 * as NetworkChangeEvent. register attaches one shared broadcast receiver to the activity and adds
 * a lifecycle watcher on the application. When that same activity is destroyed, the watcher
 * unregisters both and clears the flag so another activity can register. Calls made while an
 * activity is registered are ignored.
 */
package com.solrato.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络连接状态监听。
 */
public class NetWorkStateObserver {
    /**
     * Static, so it covers the whole process; it is set in register and cleared only by the
     * watcher.
     */
    private static boolean isRegistered = false;

    private static class ReceiverHolder {
        /**
         * The holder class creates the single receiver on first use, and that same instance is
         * both registered and unregistered.
         */
        private static final NetWorkStateChangeReceiver receiver = new NetWorkStateChangeReceiver();
    }

    public static void register(Activity activity) {
        // Skips a null or finishing activity, and does nothing while another registration is
        // active.
        if (isRegistered || activity == null || activity.isFinishing()) {
            return;
        }
        isRegistered = true;

        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher(activity));

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(ReceiverHolder.receiver, filter);
    }

    private static class ActivityLifecycleWatcher implements
            Application.ActivityLifecycleCallbacks {
        /**
         * Held weakly so the watcher, which stays on the application, does not keep the activity
         * alive.
         */
        private WeakReference<Activity> activityRef;

        public ActivityLifecycleWatcher(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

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
            // Destroy events from other activities pass through; only the registered activity
            // matches by identity.
            if (activity == activityRef.get()) {
                activity.unregisterReceiver(ReceiverHolder.receiver);
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                isRegistered = false;
            }
        }
    }

    public static class NetWorkStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Each broadcast creates a new event whose connected flag is read at that moment.
                EventBus.getDefault().post(new NetWorkStateObserver.NetworkChangeEvent());
            }
        }
    }

    public static class NetworkChangeEvent {
        public boolean connected;

        public NetworkChangeEvent() {
            // Availability is captured when the event is built, not when subscribers handle it.
            connected = NetworkUtils2.isNetworkAvailable();
        }
    }
}
