package com.brimevex.mall.utils;

import android.app.Activity;

import com.brimevex.mall.host.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's live activities, oldest first; the top of the stack is the foreground one.
 * An activity is kept once, however many times it is registered.
 */
public class ActivityStack {

    private static final Stack<Activity> STACK = new Stack<>();

    private static int currentTab = -1;

    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !STACK.contains(activity)) {
            STACK.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            STACK.remove(activity);
        }
    }

    /**
     * Finishes the activity and drops it from the stack.
     */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        removeActivity(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static Stack<Activity> getActivityStack() {
        return STACK;
    }

    public static synchronized int getActivityCount() {
        return STACK.size();
    }

    /**
     * The foreground activity, or null when none is alive.
     */
    public static synchronized Activity getTopActivity() {
        return STACK.isEmpty() ? null : STACK.lastElement();
    }

    /**
     * The tab the tab host should show next (set by pages that lead back to it).
     */
    public static void setCurrentTab(int tab) {
        currentTab = tab;
    }

    public static int getCurrentTab() {
        return currentTab;
    }

    public static void finishAll() {
        for (Activity activity : snapshot()) {
            finishActivity(activity);
        }
    }

    /**
     * Finishes every activity but the tab host.
     */
    public static void finishAllExceptMain() {
        for (Activity activity : snapshot()) {
            if (!(activity instanceof HomeActivity)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Empties the stack, finishing what is still alive, without ever throwing.
     */
    public static void clearSafely() {
        for (Activity activity : snapshot()) {
            try {
                finishActivity(activity);
            } catch (Exception ignored) {
                // an activity that cannot finish any more is simply dropped
            }
        }
        synchronized (ActivityStack.class) {
            STACK.clear();
        }
    }

    private static synchronized List<Activity> snapshot() {
        return new ArrayList<>(STACK);
    }
}
