package com.brimevex.mall.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brimevex.mall.app.MainApp;

/**
 * The installed app's version and process name.
 */
public class AppVersionUtils {

    private static PackageInfo packageInfo() {
        Context context = MainApp.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The version name, e.g. "3.2.0"; "" when unknown.
     */
    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version code; 0 when unknown.
     */
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The version reported with statistics: the version name.
     */
    public static String getAppVersion() {
        return getVersionName();
    }

    /**
     * The main process runs under the application's process name (the package name unless the
     * manifest names another).
     */
    public static String getMainProcessName() {
        Context context = MainApp.getContext();
        return context == null ? null : context.getApplicationInfo().processName;
    }
}
