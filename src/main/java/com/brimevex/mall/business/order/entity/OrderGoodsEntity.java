package com.brimevex.mall.business.order.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One goods of an order: picture, name, chosen specs, quantity and unit price (cents, or coins /
 * diamonds for those orders), and the compensation services bought with it.
 */
public class OrderGoodsEntity implements Serializable {
    private String goods_id;
    private String goods_name;
    private String goods_icon;
    private int goods_quantity;
    private double goods_unit_price;
    private List<GoodsSpecsBean> goods_specs;
    public long goods_sku_id;
    public List<OrderServiceItem> compensation_service;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_icon() {
        return goods_icon;
    }

    public int getGoods_quantity() {
        return goods_quantity;
    }

    public double getGoods_unit_price() {
        return goods_unit_price;
    }

    public List<GoodsSpecsBean> getGoods_specs() {
        return goods_specs;
    }

    public static class GoodsSpecsBean implements Serializable {
        private String spec_key;
        private String spec_value;

        public String getSpec_key() {
            return spec_key;
        }

        public String getSpec_value() {
            return spec_value;
        }
    }

    /**
     * A service row under the goods: title, description, the state text on its button and the
     * page it opens.
     */
    public static class OrderServiceItem implements Serializable {
        public String title;
        public String desc;
        public String btn;
        public String link;
    }
}
