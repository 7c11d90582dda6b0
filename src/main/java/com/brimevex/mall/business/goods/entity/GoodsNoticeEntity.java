package com.brimevex.mall.business.goods.entity;

/**
 * Notice bar of the goods page (e.g. share to get a coupon), with its progress and the action of
 * its button.
 */
public class GoodsNoticeEntity {
    public boolean on;
    public String title;
    public String hint;
    public String button_title;
    public int progress;
    /**
     * Sent back with the next notice request.
     */
    public String cookie;
    public OnClickEntity onclick;
}
