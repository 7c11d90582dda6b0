/*
 * Holds the share settings for goods: the share type, poster templates both as raw maps and as
 * strings, the data that fills them, mini-program parameters, a message, an on flag, and a normal
 * image with its link. Data fields are public and also exposed through getters, some of which turn
 * null into empty values. DItem, UserItem and GoodsItem model a user and goods pair with typed
 * fields, while d and tplData stay as ordered maps of raw values.
 */
package com.brimevex.mall.business.my.response;

import com.solrato.base.response.BaseResponse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ShareParmasResponse extends BaseResponse2 {

    public Data data;

    public class Data implements Serializable {

        public String share_type; //分享类型 app h5
        /**
         * Each template is a LinkedHashMap, so its keys keep their insertion order while the
         * values stay untyped Objects.
         */
        public ArrayList<LinkedHashMap<String, Object>> tpls;
        public LinkedHashMap<String, Object> d;
        /**
         * Data the poster templates (tpls_str) are filled with.
         */
        public LinkedHashMap<String, Object> tplData;
        /**
         * Mini-program share parameters of the goods, as sent to the share SDK.
         */
        public String mini_program;
        public List<String> tpls_str;
        public String msg;
        public boolean on;

        public NormalItem normal;

        /**
         * Returns a fresh empty list when tpls_str is null, without storing it, so items added to
         * that result are lost; callers can still iterate without a null check.
         */
        public List<String> getTpls_str() {
            if (tpls_str == null) {
                return new ArrayList<>();
            } else {
                return tpls_str;
            }
        }

        public void setTpls_str(List<String> tpls_str) {
            this.tpls_str = tpls_str;
        }

        /**
         * A null msg becomes "", so callers can test isEmpty directly.
         */
        public String getMsg() {
            return msg == null ? "" : msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            this.on = on;
        }
    }

    public static class NormalItem implements Serializable {

        public String img;
        public String link;
    }


    /**
     * Pairs the user and the goods of a share; its fields are public as well as reachable through
     * the getters and setters.
     */
    public static class DItem implements Serializable {
        public UserItem user;
        public GoodsItem goods;

        public UserItem getUser() {
            return user;
        }

        public void setUser(UserItem user) {
            this.user = user;
        }

        public GoodsItem getGoods() {
            return goods;
        }

        public void setGoods(GoodsItem goods) {
            this.goods = goods;
        }

    }

    public static class UserItem implements Serializable {
        public String nickname;
        public String avatar;
        public String review_star;
        public String review_content;

        /**
         * Both UserItem getters map null to an empty string. review_star and review_content have
         * no getters and are read as public fields, review_star as text.
         */
        public String getNickname() {
            return nickname == null ? "" : nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Unlike the other items, these fields are private, so they are reached only through the
     * getters and setters; price and market_price are doubles and sales is an int.
     */
    public static class GoodsItem implements Serializable {
        private String img;
        private String name;
        private int money_type; // 1 钻石 2 金额
        private double price;
        private int  sales;
        private double market_price;
        private String share_url;
        private String rcmd_text;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMoney_type() {
            return money_type;
        }

        public void setMoney_type(int money_type) {
            this.money_type = money_type;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public double getMarket_price() {
            return market_price;
        }

        public void setMarket_price(double market_price) {
            this.market_price = market_price;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getRcmd_text() {
            return rcmd_text;
        }

        public void setRcmd_text(String rcmd_text) {
            this.rcmd_text = rcmd_text;
        }
    }

}
