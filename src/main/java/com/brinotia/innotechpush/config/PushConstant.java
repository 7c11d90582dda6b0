/*
 * Reads push settings from the app's manifest meta-data, and each getter falls back to a constant
 * default when its value is missing, empty or unreadable. When the class loads it also checks
 * which vendor push SDKs are on the classpath. The getters read the meta-data again on every call,
 * so they need no earlier setup.
 */
package com.brinotia.innotechpush.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Push configuration: the app id, the push server (socket host and port, HTTP API) read from the
 * manifest's meta-data with these defaults, and which vendor push SDKs are in the app.
 */
public class PushConstant {

    public static final String META_APP_ID = "BRINOTIA_APPID";
    public static final String META_SOCKET_HOST = "BRINOTIA_SOCKET_HOST";
    public static final String META_SOCKET_PORT = "BRINOTIA_SOCKET_PORT";
    public static final String META_API_BASE = "BRINOTIA_API_BASE";

    public static final String DEFAULT_SOCKET_HOST = "push.example";
    public static final int DEFAULT_SOCKET_PORT = 9030;
    public static final String DEFAULT_API_BASE = "https://push.example/api/";

    /**
     * Each is computed once, at class load, and is true only when that vendor's class can be
     * found.
     */
    public static final boolean hasHuawei = hasClass("com.huawei.hms.push.HmsMessaging");
    public static final boolean hasOppo = hasClass("com.heytap.mcssdk.PushManager");
    public static final boolean hasVivo = hasClass("com.vivo.push.PushClient");

    private static boolean hasClass(String name) {
        try {
            // Passing false for initialize finds the class without running its static
            // initializers, and catching Throwable also covers the linkage errors that a missing
            // dependency raises.
            Class.forName(name, false, PushConstant.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's id at the push server; 0 when the manifest names none.
     */
    public static Integer getAppId(Context context) {
        Bundle meta = metaData(context);
        if (meta == null) return 0;
        Object value = meta.get(META_APP_ID);
        // A numeric manifest value arrives as an Integer; anything else is parsed as text, so "
        // 123 " gives 123 and "abc" gives 0.
        if (value instanceof Integer) return (Integer) value;
        try {
            return value != null ? Integer.valueOf(String.valueOf(value).trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getSocketHost(Context context) {
        Bundle meta = metaData(context);
        String host = meta != null ? meta.getString(META_SOCKET_HOST) : null;
        return host != null && host.length() > 0 ? host : DEFAULT_SOCKET_HOST;
    }

    public static int getSocketPort(Context context) {
        Bundle meta = metaData(context);
        // getInt returns the default 0 when the key is absent or not an int; 0 or a negative port
        // then selects DEFAULT_SOCKET_PORT.
        int port = meta != null ? meta.getInt(META_SOCKET_PORT, 0) : 0;
        return port > 0 ? port : DEFAULT_SOCKET_PORT;
    }

    public static String getApiBase(Context context) {
        Bundle meta = metaData(context);
        String base = meta != null ? meta.getString(META_API_BASE) : null;
        return base != null && base.length() > 0 ? base : DEFAULT_API_BASE;
    }
}
