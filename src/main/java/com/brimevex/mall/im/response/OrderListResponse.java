/*
 * Response carrying a list of order Items and a string offset; each Item flattens one order's ids,
 * status codes, money amounts, timestamps, goods details and mall details into public fields with
 * no serialized-name annotations.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function：最近订单返回
 */
public class OrderListResponse extends BaseResponse {

    public Data data;


    public class Data implements Serializable {
        public ArrayList<Item> list;
        public String offset;
    }

    /**
     * Capability fields such as cancelable, can_delay_sign, can_add_review and can_urge_ship are
     * plain ints, while forbid_refund is the only boolean in this class.
     */
    public static class Item implements Serializable {
        /**
         * 订单id
         */
        public String id;
        /**
         * 操作状态
         */
        public int process_status;
        /**
         * 支付时间
         */
        public long payment_time;
        /**
         * 创建时间
         */
        public long create_at;
        public int sign_reward_coins;
        public int review_reward_coins;
        public int can_delay_sign;
        /**
         * 取消订单操作状态
         */
        public int cancelable;
        /**
         * 支付状态
         */
        public int payment_status;
        /**
         * group_order_id and refund_id are strings, unlike the numeric goods, sku and logistic
         * ids.
         */
        public String group_order_id;
        public int buyer_confirm_delay_count;
        public int refund_status;
        public int goods_unit_price;
        /**
         * 支付方式
         */
        public int payment_method;
        public long goods_sku_id;
        public ArrayList<GoodsSpecsBean> goods_specs;
        public String goods_icon;
        /**
         * 进行状态
         */
        public int finished_status;
        public int payment_money_type;
        public String mall_icon;
        public String refund_id;
        public int recv_type;
        public long logistic_id;
        /**
         * 锁定状态
         */
        public int lock_status;
        public int can_urge_ship;

        /**
         * 特价，运费，实付
         */
        public long payment_total;
        /**
         * Express and discount amounts are ints, while payment_total just above is a long.
         */
        public int payment_express;
        public int payment_system_discount;
        public int payment_mall_discount;

        public String goods_name;
        /**
         * payment_deadline is a long like payment_time and create_at; no unit is fixed by this
         * class.
         */
        public long payment_deadline;
        public long goods_id;
        public int can_add_review;
        public String status_text;
        /**
         * 商家id
         */
        public long mall_id;
        /**
         * 商家名称
         */
        public String mall_name;

        public int goods_quantity;
        public boolean forbid_refund;
    }

    /**
     * One goods specification as a key and value pair with its own spec_id, listed in
     * Item.goods_specs.
     */
    public static class GoodsSpecsBean {
        public long spec_id;
        public String spec_key;
        public String spec_value;
    }
}
