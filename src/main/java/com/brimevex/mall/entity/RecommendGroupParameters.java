/*
 * Carries the goods id and group status for a recommend-group request through plain getter and
 * setter pairs; group_status reads 0 until set.
 */
package com.brimevex.mall.entity;

public class RecommendGroupParameters {
    private String goods_id;

    private int group_status;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getGroup_status() {
        return group_status;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }
}
