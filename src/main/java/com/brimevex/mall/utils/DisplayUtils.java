/*
 * Converts between dp, sp and px, and reads screen size and density from the display metrics. Each
 * method that takes a context falls back to the application context from MainApp when given null,
 * and the context-free forms use that context directly. Results are cast to int after adding 0.5,
 * which rounds non-negative values to the nearest pixel.
 */
package com.brimevex.mall.utils;

import android.content.Context;

import com.brimevex.mall.app.MainApp;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        Context content = null == context ? MainApp.getContext() : context;
        return content.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        Context content = null == context ? MainApp.getContext() : context;
        return content.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        Context content = null == context ? MainApp.getContext() : context;
        return content.getResources().getDisplayMetrics().density;
    }

    /**
     * 将sp值传为px值(根据设置的样式自适应)
     */
    public static int spToPx(Context context, float sp) {
        Context content = null == context ? MainApp.getContext() : context;
        // Uses scaledDensity, so the result follows the user's font scale. Example: 14 sp at a
        // scaled density of 3.0 gives 42.
        return (int) (sp * content.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        Context content = null == context ? MainApp.getContext() : context;
        // Example: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, cast to 28.
        return (int) (dp * getScreenDensity(content) + 0.5f);
    }

    /**
     * 将dp值转为px值
     */
    public static int dpToPxDefault(float dp) {
        Context context = MainApp.getContext();
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        final float scale = MainApp.getContext()
                .getResources()
                .getDisplayMetrics()
                .density;
        // Example: 28 px at density 2.75 is about 10.18, plus 0.5 is 10.68, truncated to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dpToPxRounded(float dp) {
        // dpToPx already returns a rounded int, so for non-negative values the extra 0.5 leaves
        // the result unchanged.
        return (int) (dpToPx(MainApp.getContext(), dp) + 0.5f);
    }

    /** dp to px with the app's display density; same as {@link #dpToPxDefault}. */
    public static int dpToPx(float dp) {
        return dpToPxDefault(dp);
    }

    public static int dp2px(float dp) {
        return dpToPxDefault(dp);
    }

    public static int dp2pxRound(int dp) {
        return dpToPxRounded(dp);
    }
}
