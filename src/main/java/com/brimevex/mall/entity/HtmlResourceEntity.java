/*
 * Carries the reply to an HTML5 resource-package update check. It holds whether to upgrade,
 * whether to use the remote service or local resources, the version, the download address, the
 * MD5, and an optional list of parts. Private fields have plain getters and setters. resource_part
 * is public, has no accessors and is never initialised, so it is null until assigned.
 */
package com.brimevex.mall.entity;

import java.util.List;

/**
 * Html5 资源包更新返回数据
 */

public class HtmlResourceEntity {

    /**
     * 是否更新包
     */
    private boolean upgrade;

    /**
     * true: 远程服务；false: 本地资源
     */
    private boolean force_remote;

    /**
     *  资源版本
     */
    private String resource_version;

    /**
     * 资源下载地址
     */
    private String resource_download_url;

    /**
     *  资源md5
     */
    private String resource_md5;

    /**
     * The package split into parts, each downloaded and checked on its own; empty when the whole
     * package is one download.
     */
    public List<ResourcePart> resource_part;

    /**
     * One piece of a split package: its download address and the MD5 to check it against, both
     * public and null until set.
     */
    public static class ResourcePart {
        public String url;
        public String md5;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public boolean isForce_remote() {
        return force_remote;
    }

    public void setForce_remote(boolean force_remote) {
        this.force_remote = force_remote;
    }

    public String getResource_version() {
        return resource_version;
    }

    public void setResource_version(String resource_version) {
        this.resource_version = resource_version;
    }

    public String getResource_download_url() {
        return resource_download_url;
    }

    public void setResource_download_url(String resource_download_url) {
        this.resource_download_url = resource_download_url;
    }

    public String getResource_md5() {
        return resource_md5;
    }

    public void setResource_md5(String resource_md5) {
        this.resource_md5 = resource_md5;
    }
}
