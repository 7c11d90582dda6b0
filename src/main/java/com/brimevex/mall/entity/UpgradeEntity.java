package com.brimevex.mall.entity;

import java.io.Serializable;

/**
 * A new app version: version name, change log, APK url and force (2 = the update is required).
 */
public class UpgradeEntity implements Serializable {

    private String version;
    private String desc;
    private String download_url;
    private int force;

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getForce() {
        return force;
    }
}
