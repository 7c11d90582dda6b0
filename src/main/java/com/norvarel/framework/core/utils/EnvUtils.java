package com.norvarel.framework.core.utils;

import android.content.Context;

/**
 * The server environment the platform code talks to. The app runs against one environment, the
 * default ("online"), so stored data needs no environment suffix.
 */
public final class EnvUtils {

    public static final String DEFAULT_ENV = "online";

    private static volatile String envName = DEFAULT_ENV;

    private EnvUtils() {
    }

    public static String getEnvName(Context context) {
        return envName;
    }

    public static void setEnvName(String name) {
        envName = name == null || name.isEmpty() ? DEFAULT_ENV : name;
    }

    public static boolean isDefaultEnv(Context context) {
        return DEFAULT_ENV.equals(getEnvName(context));
    }
}
