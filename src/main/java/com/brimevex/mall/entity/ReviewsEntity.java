/*
 * Holds a goods id and a page size for a reviews request; both are Strings, so size is not checked
 * as a number.
 */
package com.brimevex.mall.entity;

public class ReviewsEntity {
    private String goods_id;// 商品ID
    private String size;// 每页返回的评论条数

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
