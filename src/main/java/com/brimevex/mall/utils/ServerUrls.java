/*
 * Holds the base URLs for the API, the hybrid app pages, and the help and mobile sites. They are
 * chosen once, when the class loads, from the environment reported by EnvironmentManager, and the
 * getters return these static fields. appendEnvSuffix reads the environment again on every call to
 * tag keys per environment.
 */
package com.brimevex.mall.utils;

import com.solrato.base.config.EnvironmentManager;

public class ServerUrls {

    /**
     * The initializers already hold the production values, so an environment code outside the
     * three cases keeps them.
     */
    public static String apiUrl = "https://api.shop.example/";
    public static String appUrl = "https://app.shop.example/";
    public static String helpUrl = "https://help.shop.example/";
    public static String mobileUrl = "https://mobile.shop.example/";

    // 环境: 0 = 生产, 1 = sit, 2 = dev
    static {
        // Runs once at class initialization, so a later change of environment does not update
        // these fields.
        switch (EnvironmentManager.getEnvironment()) {
            case 0:
                apiUrl =  "https://api.shop.example/";
                appUrl =  "https://app.shop.example/";
                helpUrl =  "https://help.shop.example/";
                mobileUrl = "https://mobile.shop.example/";
                break;
            case 1:
                apiUrl =  "http://sx.api.shop.example/";
                appUrl =  "http://sx.app.shop.example/";
                helpUrl =  "http://sx.help.shop.example/";
                mobileUrl = "http://sx.mobile.shop.example/";
                break;
            case 2:
                // In dev, each EnvironmentManager getter receives the built-in address as its
                // default. The help URL has no such lookup.
                apiUrl =  EnvironmentManager.getApiUrl("http://dev.api.shop.example/");
                appUrl =  EnvironmentManager.getHybridUrl("http://app-dev.shop.example/");
                helpUrl =  "http://dev.help.shop.example/";
                mobileUrl =  EnvironmentManager.getMobileUrl("http://mobile-dev.shop.example/");
                break;
        }
    }

    /**
     * The base URLs end with "/", so callers append paths without a leading slash, as
     * PushRewardReporter does.
     */
    public static String getApiUrl() {
        return apiUrl;
    }

    public static String getAppUrl() {
        return appUrl;
    }


    /**
     * 在key后追加环境标记
     */
    public static String appendEnvSuffix(String key) {
        String env;
        // Codes other than 1 and 2 fall to the production suffix. The suffix goes after the key;
        // for example, "token_" in dev gives "token_dev_".
        switch (EnvironmentManager.getEnvironment()) {
            case 2:
                env = "dev_";
                break;
            case 1:
                env = "sit_";
                break;
            case 0:
            default:
                env = "product_";
                break;
        }
        return key + env;
    }

    public static String getHelpUrl() {
        return helpUrl;
    }

    public static String getMobileUrl() {
        return mobileUrl;
    }
}
