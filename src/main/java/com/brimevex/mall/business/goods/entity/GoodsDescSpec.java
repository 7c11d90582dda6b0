package com.brimevex.mall.business.goods.entity;

/**
 * One line of the goods parameters, e.g. "产地": "浙江".
 */
public class GoodsDescSpec {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
