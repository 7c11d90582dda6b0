package com.brimevex.mall.entity;

/**
 * An ad slot's image and link.
 */
public class HomeAdsEntity {

    private String img_url;
    private String link_url;

    public String getImg_url() {
        return img_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
