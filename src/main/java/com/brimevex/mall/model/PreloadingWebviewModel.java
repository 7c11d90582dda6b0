/*
 * Keeps one lazily created instance that saves a timestamp under a single preference key, reads it
 * back, and reports whether an hour has passed since then.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;

public class PreloadingWebviewModel {
    public static PreloadingWebviewModel instance;
    public static final String PRELOADING_WEBVIEW_TIMESTAMP = "preloading_webview_timestamp";

    public static PreloadingWebviewModel getInstance() {
        if (instance == null) {
            instance = new PreloadingWebviewModel();
        }
        return instance;
    }

    private PreloadingWebviewModel() {
    }

    public void saveTimeStamp(long timeStamp) {
        MainApp.getSharePrefer().edit().putLong(PRELOADING_WEBVIEW_TIMESTAMP, timeStamp).commit();
    }

    public long getTimeStamp() {
        // Returns 0 when nothing was saved, so hascheckUpdate reports true until saveTimeStamp is
        // first called.
        return MainApp.getSharePrefer().getLong(PRELOADING_WEBVIEW_TIMESTAMP, 0);
    }

    // True once at least an hour has passed since the stored timestamp
    public boolean hascheckUpdate() {
        Long lastCheckTime = getTimeStamp();
        return System.currentTimeMillis() - lastCheckTime >= 3600000L;
    }


}
