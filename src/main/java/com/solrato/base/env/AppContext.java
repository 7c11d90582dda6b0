package com.solrato.base.env;

import android.content.Context;

public class AppContext {

    private static boolean initialized = false;
    private static boolean debug;
    private static String tag = "shopapp";

    /**
     * Holds whatever was last set. getContext returns null until setContext is called.
     */
    private static Context context = null;

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
