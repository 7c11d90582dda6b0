/*
 * Parses one order's detail under data. status_text and review_reward_coins are public fields read
 * directly, while the other fields are private behind getters. goods_specs lists the chosen
 * options as key and value pairs. The three status integers are separate fields and must be read
 * together to know where the order stands.
 */
package com.brimevex.mall.entity.response;

import java.util.List;

/**
 * One order's details, as shown in chat cards and the review screen.
 */
public class OrderDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String status_text;
        /**
         * An int count of coins; 0 when the server omits it.
         */
        public int review_reward_coins;
        private String id;
        private String mall_id;
        private String mall_name;
        private String goods_id;
        private String goods_name;
        private String goods_icon;
        /**
         * Returned as a raw int; this class gives the value no meaning.
         */
        private int payment_money_type;
        /**
         * A double, so totals are not exact decimals; round before comparing or displaying.
         */
        private double payment_total;
        private List<GoodsSpecsBean> goods_specs;
        /** Order states, as in the order list: process 1 to 9, refund 0 none, finished 1 done. */
        private int process_status;
        /**
         * 0 means no refund, as noted on process_status above.
         */
        private int refund_status;
        private int finished_status;

        public String getId() {
            return id;
        }

        public String getMall_id() {
            return mall_id;
        }

        public String getMall_name() {
            return mall_name;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_icon() {
            return goods_icon;
        }

        public int getPayment_money_type() {
            return payment_money_type;
        }

        public double getPayment_total() {
            return payment_total;
        }

        public List<GoodsSpecsBean> getGoods_specs() {
            return goods_specs;
        }

        public int getProcess_status() {
            return process_status;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public int getFinished_status() {
            return finished_status;
        }

        /**
         * One chosen option of the ordered goods, kept as a key and value as the server sends
         * them.
         */
        public static class GoodsSpecsBean {
            private String spec_key;
            private String spec_value;

            public String getSpec_key() {
                return spec_key;
            }

            public String getSpec_value() {
                return spec_value;
            }
        }
    }
}
