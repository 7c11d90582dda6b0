package com.brimevex.mall.util;

import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Status bar sizing of the older screens; see {@link com.brimevex.mall.utils.StatusBarUtils}.
 */
public class StatusBarUtils extends com.brimevex.mall.utils.StatusBarUtils {

    /**
     * True below KitKat, where the content cannot be drawn behind a translucent status bar.
     */
    public static boolean isLowVersion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * The status bar stand-in view shows only where content is drawn behind the status bar.
     */
    public static void setupStatusBarView(View statusBarView) {
        setVisible(statusBarView);
    }

    public static void setTranslucent(View statusBarView) {
        setVisible(statusBarView);
    }

    public static int getHeight(Context context) {
        return getStatusBarHeight(context);
    }
}
