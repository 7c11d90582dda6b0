package com.github.galnobex.libs.utils.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts attached to feedback.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's Android id, or "" when there is no context or it can not be read.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
