package com.github.galnobex.libs.utils.info;

import com.brimevex.mall.app.AppConfig;

/**
 * The app's identity for SDKs: its app key (set in AppConfig by the Application).
 */
public final class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return AppConfig.appKey;
    }
}
