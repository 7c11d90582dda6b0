/*
 * Reads the Android release name and the device model straight from android.os.Build on each call,
 * with no caching.
 */
package com.github.galnobex.libs.utils.app;

import android.os.Build;

/**
 * Device facts attached to error reports.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
