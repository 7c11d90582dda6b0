/*
 * Serializable holder of client details: a platform code and an SDK version string that start with
 * fixed defaults, plus an app version read from the given Context when the object is built.
 */
package com.brinotia.innotechchat.data;

import android.content.Context;

import com.brinotia.innotechchat.utils.CommonUtils;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private Integer platform = 50;
    private String sdk_ver = "1.5.12";
    private String app_ver;//app_ver "app version"

    public AppInfo(Context context) {
        // The version is read only here; after construction it changes only through setApp_ver.
        this.app_ver = CommonUtils.getVersionName(context);
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }
}
