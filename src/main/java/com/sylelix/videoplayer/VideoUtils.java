package com.sylelix.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/**
 * Helpers of the video player: the activity behind a context, system bars, screen size and the
 * network the video would play over.
 */
public class VideoUtils {

    /**
     * The activity a context stands for, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static AppCompatActivity getAppCompatActivity(Context context) {
        Activity activity = getActivity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    /**
     * Full screen: hides the action bar, the status bar and the navigation bar.
     */
    public static void hideSystemUi(Context context) {
        AppCompatActivity compat = getAppCompatActivity(context);
        if (compat != null && compat.getSupportActionBar() != null) {
            compat.getSupportActionBar().hide();
        }
        Activity activity = getActivity(context);
        if (activity == null) return;
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemUi(Context context) {
        AppCompatActivity compat = getAppCompatActivity(context);
        if (compat != null && compat.getSupportActionBar() != null) {
            compat.getSupportActionBar().show();
        }
        Activity activity = getActivity(context);
        if (activity == null) return;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /**
     * The "playing over mobile data" tip is only for mobile networks.
     */
    public static boolean shouldHideTopTips(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Videos start by themselves only on Wi-Fi (or another unmetered, non-mobile network).
     */
    public static boolean canAutoPlay(Context context) {
        if (context == null) return false;
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_MOBILE;
    }
}
