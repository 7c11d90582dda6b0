package com.brimevex.mall.util;

import android.app.Activity;

import com.brimevex.mall.utils.ActivityStack;

/**
 * The activity registry of the older screens; see {@link ActivityStack}.
 */
public class ActivityManagerUtil {

    public static void addActivity(Activity activity) {
        ActivityStack.addActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        ActivityStack.removeActivity(activity);
    }

    /**
     * Finishes every activity except the foreground one.
     */
    public static void finishOthers() {
        Activity top = ActivityStack.getTopActivity();
        for (Activity activity : new java.util.ArrayList<>(ActivityStack.getActivityStack())) {
            if (activity != top) {
                ActivityStack.finishActivity(activity);
            }
        }
    }
}
