// Stand-in for ImmersionBar (gyf): colours the status bar through the Window API (colour, dark icons, content
// drawn under the bar or fitted below it, keyboard resizing). Callers use real and shrunk names (documented).
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private Window window;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkAlpha;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private int transformColor = Color.BLACK;
    private float statusBarAlpha;

    private ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    /** with */
    public static ImmersionBar a(Activity activity) {
        return with(activity);
    }

    /** with: the dialog's own window, else its activity's */
    public static ImmersionBar a(DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        Activity activity = fragment.getActivity();
        return new ImmersionBar(activity, dialog != null ? dialog.getWindow() : activity == null ? null : activity.getWindow());
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** getStatusBarHeight */
    public static int c(Activity activity) {
        return getStatusBarHeight(activity);
    }

    /** statusBarDarkFont */
    public ImmersionBar a(boolean isDarkFont) {
        return a(isDarkFont, 0f);
    }

    /** statusBarDarkFont; where dark icons are not available the bar is darkened by alpha instead */
    public ImmersionBar a(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkAlpha = alpha;
        return this;
    }

    /** statusBarColor */
    public ImmersionBar a(@ColorRes int colorRes) {
        return b(activity == null ? Color.TRANSPARENT : ContextCompat.getColor(activity, colorRes));
    }

    /** statusBarColor */
    public ImmersionBar c(@ColorRes int colorRes) {
        return a(colorRes);
    }

    /** statusBarColorTransform: the colour the bar moves towards as statusBarAlpha grows */
    public ImmersionBar e(@ColorRes int colorRes) {
        transformColor = activity == null ? Color.BLACK : ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** statusBarAlpha: how far the bar colour is blended towards the transform colour (0..1) */
    public ImmersionBar a(float alpha) {
        statusBarAlpha = alpha;
        return this;
    }

    /** statusBarColorInt */
    public ImmersionBar b(@ColorInt int color) {
        statusBarColor = color;
        return this;
    }

    /** keyboardEnable: the window resizes for the soft keyboard */
    public ImmersionBar c(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /** fitsSystemWindows: the content starts below the status bar instead of under it */
    public ImmersionBar d(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** init */
    public ImmersionBar a() {
        b();
        return this;
    }

    /** init: applies the settings to the window */
    public void b() {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = ColorUtils.blendARGB(statusBarColor, transformColor, statusBarAlpha);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (darkAlpha > 0) {
                color = blendBlack(color, darkAlpha);
            }
        }
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }
    }

    private static int blendBlack(int color, float alpha) {
        float keep = 1 - alpha;
        return Color.argb(Math.max(Color.alpha(color), (int) (alpha * 255)), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    /** destroy: lets go of the window */
    public void c() {
        activity = null;
        window = null;
    }
}
