package com.brimevex.mall.business.goods.entity;

/**
 * One spec of a sku, e.g. key "颜色", value "红色".
 */
public class SpecView {
    private String spec_key;
    private String spec_value;
    private long spec_id;

    public String getSpec_key() {
        return spec_key;
    }

    public void setSpec_key(String spec_key) {
        this.spec_key = spec_key;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public long getSpec_id() {
        return spec_id;
    }
}
