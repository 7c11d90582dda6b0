package com.solrato.base.config;

import android.content.Context;

/**
 * Static holder. getContext returns null until setContext has been called.
 */
public class AppContextStore {

    private static Context context;
    private static boolean initialized;
    private static String appName  = "shopapp";
    private static boolean debugMode;


    public static void setContext(Context context) {
        AppContextStore.context = context;
    }

    /**
     * Retrieves a reference to the application context
     *
     * @return Application context
     */
    public static Context getContext() {
        return context;
    }

}
