package com.brinotia.imui.bean;

import android.text.TextUtils;

import com.brimevex.mall.utils.TextFormatter;

/**
 * Fields shared by the order cards in chat: the order id, its goods and what was bought. Amounts
 * are in cents.
 */
public class OrderCardBase {

    public String id;
    public String goods_icon;
    public String goods_name;
    public String goods_spec;
    public int goods_number;
    public double order_amount;

    /**
     * One line about the order, e.g. "红色 M  x1  实付¥12.3".
     */
    public String getOrderInfo() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(goods_spec)) {
            sb.append(goods_spec).append("  ");
        }
        if (goods_number > 0) {
            sb.append("x").append(goods_number).append("  ");
        }
        sb.append("实付").append(TextFormatter.formatPriceTight(order_amount));
        return sb.toString();
    }

    /**
     * A postal address on a card.
     */
    public static class Address {
        public String receiver_name;
        public String receiver_tel;
        public String province;
        public String city;
        public String district;
        public String address;

        /**
         * Province, city, district and street joined, or defValue when all are empty.
         */
        public String getAddressDetail(String defValue) {
            StringBuilder sb = new StringBuilder();
            for (String part : new String[]{province, city, district, address}) {
                if (!TextUtils.isEmpty(part)) sb.append(part);
            }
            return sb.length() > 0 ? sb.toString() : defValue;
        }

        /**
         * Name and phone, e.g. "张三 138****0000", or defValue when both are empty.
         */
        public String getReceiver(String defValue) {
            String name = TextFormatter.nullToEmpty(receiver_name);
            String tel = TextFormatter.nullToEmpty(receiver_tel);
            String text = (name + " " + tel).trim();
            return text.length() > 0 ? text : defValue;
        }
    }
}
