/*
 * Holds one recommended group record as private fields, each exposed through a getter and setter
 * pair that stores and returns the value unchanged, with no checks or conversion. The fields keep
 * their snake_case names, so reflection-based mapping that matches by field name binds each one to
 * a key spelled the same way.
 */
package com.brimevex.mall.entity;

public class RecommandGroupEntity {

    /**
     * A long, so it reads 0 until set; the class applies no unit or time zone to it.
     */
    private long attend_time;

    private String attender_avatar;

    private String attender_name;

    private String attender_province;

    private String goods_icon;

    private String group_order_id;

    private String goods_id;

    /**
     * Typed long here, while ShareMallParameters holds mall_id as a String.
     */
    private long mall_id;

    public long getAttend_time() {
        return attend_time;
    }

    public void setAttend_time(long attend_time) {
        this.attend_time = attend_time;
    }

    public String getAttender_avatar() {
        return attender_avatar;
    }

    public void setAttender_avatar(String attender_avatar) {
        this.attender_avatar = attender_avatar;
    }

    public String getAttender_name() {
        return attender_name;
    }

    public void setAttender_name(String attender_name) {
        this.attender_name = attender_name;
    }

    public String getAttender_province() {
        return attender_province;
    }

    public void setAttender_province(String attender_province) {
        this.attender_province = attender_province;
    }

    public String getGoods_icon() {
        return goods_icon;
    }

    public void setGoods_icon(String goods_icon) {
        this.goods_icon = goods_icon;
    }

    public String getGroup_order_id() {
        return group_order_id;
    }

    public void setGroup_order_id(String group_order_id) {
        this.group_order_id = group_order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public long getMall_id() {
        return mall_id;
    }

    public void setMall_id(long mall_id) {
        this.mall_id = mall_id;
    }
}
