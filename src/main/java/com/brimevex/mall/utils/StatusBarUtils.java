/*
 * Helpers for status bar layout and icon colour. One reads the status bar height through
 * reflection on the platform's internal dimension resources, others size or show a view that
 * covers the status bar area, and the light/dark pair sets the icon colour. The light/dark calls
 * apply the API 23 system UI flags and also try vendor window flags through reflection. Any
 * reflective failure is swallowed, so on other devices those steps do nothing.
 */
package com.brimevex.mall.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * Looks up the internal dimen id by field name and resolves it to pixels with the app's
     * resources. Any failure along the way is logged and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A negative height or null view is ignored, and nothing changes below KitKat. The view must
     * already have layout params, because they are fetched and changed rather than created.
     */
    public static void setViewHeight(View v, int height) {
        if (height >= 0 && v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = height;
                v.setLayoutParams(layoutParams);
            }

        }
    }

    /** Same as {@link #setViewHeight}. */
    public static void setHeight(View v, int height) {
        setViewHeight(v, height);
    }

    /**
     * Shows the status bar stand-in view where content is drawn behind the status bar; see
     * {@link #setVisible}.
     */
    public static void setupStatusBar(View v) {
        setVisible(v);
    }

    /**
     * Shows the view on KitKat and above and removes it from layout below, matching setViewHeight,
     * which only acts from KitKat on.
     */
    public static void setVisible(View v) {
        if (v == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * A light status bar needs dark icons, so both vendor helpers get darkmode true.
     * setSystemUiVisibility replaces the whole flag set, and LAYOUT_FULLSCREEN keeps content drawn
     * behind the status bar.
     */
    @TargetApi(23)
    public static void setLightStatusBar(Activity activity) {
        setMiuiStatusBarDarkMode(activity,true);
        setMeizuStatusBarDarkMode(activity,true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    /**
     * Clears the vendor dark-icon flags and keeps only LAYOUT_FULLSCREEN, which drops the
     * light-status-bar flag.
     */
    @TargetApi(23)
    public static void setDarkStatusBar(Activity activity) {
        setMiuiStatusBarDarkMode(activity,false);
        setMeizuStatusBarDarkMode(activity,false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    private static void setMiuiStatusBarDarkMode(@NonNull Activity activity,  boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. Passing the flag as the mask changes only
            // that bit: it is set when darkmode is true and cleared with 0.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignored) {

        }
    }
    private static void setMeizuStatusBarDarkMode(@NonNull Activity activity,  boolean darkmode) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is static, so it is read with a null receiver, while meizuFlags is
            // read from the current attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Changing the field on lp has no effect until the attributes are set back on the
            // window.
            activity.getWindow().setAttributes(lp);
        } catch (Exception ignored) {

        }
    }

}
