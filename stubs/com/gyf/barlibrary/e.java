// Stand-in for ImmersionBar (gyf): the status-bar height helper under its shrunk name.
package com.gyf.barlibrary;

import android.app.Activity;

public class e {
    /** getStatusBarHeight */
    public static int c(Activity activity) {
        return ImmersionBar.getStatusBarHeight(activity);
    }
}
