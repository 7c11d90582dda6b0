package com.brimevex.mall.utils;

import com.brimevex.mall.app.MainApp;

/**
 * The installed app's identity.
 */
public class AppInfoUtils extends AppVersionUtils {

    public static String getPackageName() {
        return MainApp.getContext() == null ? "" : MainApp.getContext().getPackageName();
    }
}
