/*
 * Shows and hides a loading overlay after a delay, and runs work on the main thread through one
 * lazily created Handler bound to the main looper. showToast sets the shared toastVisible flag and
 * posts a delayed runnable that shows LoadingOverlay only if the flag is still set when it runs.
 * dismissToast clears the flag and hides any overlay, so a dismiss inside the delay window keeps a
 * pending show from appearing. The inflate helpers build views from layout ids with a parent's
 * context or the application context from MainApp.
 */
package com.brimevex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.view.LoadingOverlay;

public class LoadingUtils {
    public static Context getContext(){
        return MainApp.getContext();
    }
    /**
     * Read by posted show runnables when they run, not when posted; set by each showToast and
     * cleared by dismissToast.
     */
    public static boolean toastVisible = true;

    @Deprecated
    public static View inflate3(int resId){
        if (getContext() == null){
            return null;
        }
        // With a null root, the layout_ attributes on the layout's root are dropped, since
        // LayoutInflater has no parent to build params from.
        return LayoutInflater.from(getContext()).inflate(resId, null, false);
    }
    /**
     * Inflates with the parent's context and layout params, without attaching to it (for
     * adapter item views). Without a parent the app context is used.
     */
    public static View inflate(int resId, ViewGroup parent) {
        if (parent != null) {
            return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        }
        return inflate2(resId, null);
    }

    @Deprecated
    public static View inflate2(int resId, ViewGroup root){
        if (getContext() == null){
            return null;
        }
        return LayoutInflater.from(getContext()).inflate(resId, root, false);
    }

    public static void showToast(final Activity activity, final String message, long delayMillis) {
        if (activity == null) return;
        toastVisible = true;
        // The static is read straight back as the delay, so the value passed here is what gets
        // posted; a later call only changes it for its own post.
        LoadingUtils.delayMillis = delayMillis;
        try {
            LoadingUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (!toastVisible) {
                        return;
                    }
                    LoadingOverlay.show(activity, message);
                }
            }, LoadingUtils.delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(final Activity activity, final String message) {
        if (activity == null) return;
        // Fixed 100 ms delay: a dismissToast within those 100 ms keeps the overlay from showing,
        // unless another showToast sets the flag again.
        delayMillis = 100;
        toastVisible = true;
        try {
            LoadingUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (!toastVisible) {
                        return;
                    }
                    LoadingOverlay.show(activity, message);
                }
            }, LoadingUtils.delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissToast() {
        try {
            toastVisible = false;
            if (LoadingOverlay.isShowing()) {
                LoadingOverlay.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static Handler mainHandler;
    private static long delayMillis;

    public static long getThreadId() {
        // Linux thread id of the caller from android.os.Process, not Thread.getId().
        return Process.myTid();
    }

    public static Handler getHandler() {
        // Created on first use and then reused; bound to the main looper, so anything posted
        // through it runs on the main thread whichever thread posts it.
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        // A thread with no looper has myLooper() null and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable action) {

        if (isMainThread()) {
            // On the main thread the action runs inline and synchronously; from any other thread
            // it is queued and runs later.
            action.run();
        } else {
            post3(action);
        }
    }
    public static boolean post3(Runnable runnable) {
        return getHandler().post(runnable);
    }

    public static boolean postDelayed2(Runnable runnable, long delay) {
        return getHandler().postDelayed(runnable, delay);
    }
}
