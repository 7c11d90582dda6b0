package com.solrato.middle.cpc;

import android.os.Bundle;

/**
 * Settings for the CPC ad SDK: the app's key and package, the primary/secondary values handed to
 * the SDK factory, and the ids of the partner ad SDKs (empty when not configured, which skips
 * them).
 */
public class CpcConfig {

    private final String appKey;
    private final String packageName;
    private String primaryValue = "";
    private String secondaryValue = "";
    private String gdtAppId = "";
    private String ttAppId = "";
    private String appName = "";

    public CpcConfig(String appKey, String packageName) {
        this.appKey = appKey;
        this.packageName = packageName;
    }

    /** What the SDK factory is created with. */
    public Bundle getFactoryParam() {
        Bundle bundle = new Bundle();
        bundle.putString("app_key", appKey);
        bundle.putString("package_name", packageName);
        bundle.putString("primary_value", primaryValue);
        bundle.putString("secondary_value", secondaryValue);
        return bundle;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String toString() {
        return "CpcConfig{appKey=" + appKey + ", packageName=" + packageName + ", primaryValue=" + primaryValue
                + ", secondaryValue=" + secondaryValue + ", gdtAppId=" + gdtAppId + ", ttAppId=" + ttAppId + "}";
    }
}
