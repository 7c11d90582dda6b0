/*
 * Mutable record of one app download, Serializable so that DownloadLauncher can put it into the
 * service intent as an extra. Status and downloadPerSize have setters but no getters, so only
 * name, url, package name and progress can be read back here. Progress is a plain int that the
 * caller sets.
 */
package com.brimevex.mall.entity;

import java.io.Serializable;

/**
 * An app package being downloaded: name, url, package, and the download status, progress and speed text.
 */
public class AppInfoEntity implements Serializable {

    private String name;
    private String url;
    private String packageName;
    private int status;
    private int progress;
    private String downloadPerSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }
}
