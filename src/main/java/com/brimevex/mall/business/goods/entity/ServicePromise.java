package com.brimevex.mall.business.goods.entity;

/**
 * One service promise of the goods (e.g. free returns).
 */
public class ServicePromise {
    /**
     * The promise's name, shown as its title.
     */
    private String type;
    private String desc;
    public String posId;
    public String link;
    public String icon;
    public String img_url;
    /**
     * Width / height of img_url as text.
     */
    public String img_ratio;
    /**
     * Used instead of desc when not empty.
     */
    public String html_desc;

    public ServicePromise() {
    }

    public ServicePromise(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
