/*
 * Wraps a single mall id, held as a String, with a getter and setter.
 */
package com.brimevex.mall.entity;

public class ShareMallParameters {
    private String mall_id;

    public String getMall_id() {
        return mall_id;
    }

    public void setMall_id(String mall_id) {
        this.mall_id = mall_id;
    }
}
