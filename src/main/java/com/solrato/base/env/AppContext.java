package com.solrato.base.env;

import android.content.Context;

public class AppContext {

    private static boolean initialized = false;
    private static boolean debug;
    private static String tag = "shopapp";

    /**
     * Holds whatever was last set; until then getContext answers with AppContextStore's context.
     */
    private static Context context = null;

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static Context getContext() {
        // Falls back to the context the application stored in AppContextStore.
        return context != null ? context : com.solrato.base.config.AppContextStore.getContext();
    }
}
