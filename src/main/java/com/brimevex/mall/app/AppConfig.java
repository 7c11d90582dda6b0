package com.brimevex.mall.app;

/**
 * App-wide keys: the app key is set by the Application at start; the crash report app id is a
 * placeholder for the id issued to the app.
 */
public class AppConfig {

    public static String appKey;

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
}
