/*
 * Picks host base URLs and local HTML resource locations by whether AppEnvironment reports
 * production. Production uses https hosts, other builds use an sx-prefixed http host, and local
 * resources sit under a product_ or sit_ folder. Each resolve method overwrites a public static
 * field and returns it, so the fields hold the last resolved value and start at the production
 * value.
 */
package com.brimevex.mall.util;

import com.solrato.base.env.AppEnvironment;
import com.brimevex.mall.model.HtmlResourceModel;

public class HostConfig {

    public static String apiBaseUrl = "https://api.shop.example/";
    public static String appBaseUrl = "https://app.shop.example/";
    public static String helpBaseUrl = "https://help.shop.example/";
    public static String mobileBaseUrl = "https://mobile.shop.example/";

    /**
     * Every network task's baseUrl calls this, so each such call rewrites apiBaseUrl.
     */
    public static String resolveApiUrl() {
        if (AppEnvironment.isProduction()) {
            apiBaseUrl = "https://api.shop.example/";
        } else {
            apiBaseUrl = "http://sx.api.shop.example/";
        }
        return apiBaseUrl;
    }

    public static String resolveAppUrl() {
        if (AppEnvironment.isProduction()) {
            appBaseUrl = "https://app.shop.example/";
        } else {
            appBaseUrl = "http://sx.app.shop.example/";
        }
        return appBaseUrl;
    }

    /**
     * Builds a file URL to the versioned HTML folder, such as htmlResourceDir plus "product_" plus
     * the version and "/". With no common entity in HtmlResourceModel, the version and slash are
     * dropped, leaving htmlResourceDir followed by the bare prefix.
     */
    public static String getLocalResourceUrl() {
        if (AppEnvironment.isProduction()) {
            return "file://" + CommonConfig.Paths.htmlResourceDir + "product_"
                    + (HtmlResourceModel.getInstance().getCommonEntity() == null ? "" : HtmlResourceModel.getInstance().getCommonEntity().getResource_version() + "/");
        } else {
            return "file://" + CommonConfig.Paths.htmlResourceDir + "sit_" + (HtmlResourceModel.getInstance().getCommonEntity() == null ? "" : HtmlResourceModel.getInstance().getCommonEntity().getResource_version() + "/");

        }
    }

    public static String getLocalResourcePath() {
        if (AppEnvironment.isProduction()) {
            return CommonConfig.Paths.htmlResourceDir + "product_" + (HtmlResourceModel.getInstance().getCommonEntity() == null ? "" : HtmlResourceModel.getInstance().getCommonEntity().getResource_version() + "/");
        } else {
            return CommonConfig.Paths.htmlResourceDir + "sit_" + (HtmlResourceModel.getInstance().getCommonEntity() == null ? "" : HtmlResourceModel.getInstance().getCommonEntity().getResource_version() + "/");
        }
    }

    /**
     * Returns only the folder prefix that the two methods above place after htmlResourceDir.
     */
    public static String getResourcePrefix() {
        if (AppEnvironment.isProduction()) {
            return "product_";
        } else {
            return "sit_";
        }
    }

    public static String resolveHelpUrl() {
        if (AppEnvironment.isProduction()) {
            helpBaseUrl = "https://help.shop.example/";
        } else {
            helpBaseUrl = "http://sx.help.shop.example/";
        }
        return helpBaseUrl;
    }

    public static String resolveMobileUrl() {
        if (AppEnvironment.isProduction()) {
            mobileBaseUrl = "https://mobile.shop.example/";
        } else {
            mobileBaseUrl = "http://sx.mobile.shop.example/";
        }
        return mobileBaseUrl;
    }
}
