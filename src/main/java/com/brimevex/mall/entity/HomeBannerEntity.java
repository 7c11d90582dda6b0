package com.brimevex.mall.entity;

/**
 * One home banner: image and link.
 */
public class HomeBannerEntity {

    private String img_url;
    private String link_url;

    public String getImg_url() {
        return img_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
