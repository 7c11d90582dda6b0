/*
 * Passes each read through to its source: the context and debug flag come from AppInitializer, the
 * app key from the info package's AppInfo. It keeps no state of its own, so every value reflects
 * the latest init and the current AppConfig.
 */
package com.github.galnobex.libs.utils.config;

import android.content.Context;

import com.github.galnobex.libs.utils.app.AppInitializer;
import com.github.galnobex.libs.utils.info.AppInfo;

/**
 * App-wide settings the library modules read: the application context and the app key.
 */
public final class GlobalConfigManager {

    private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();

    private GlobalConfigManager() {
    }

    public static GlobalConfigManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppInitializer.getInstance().getContext();
    }

    public String getAppKey() {
        return AppInfo.getInstance().getAppKey();
    }

    public boolean isDebug() {
        return AppInitializer.getInstance().isDebug();
    }
}
