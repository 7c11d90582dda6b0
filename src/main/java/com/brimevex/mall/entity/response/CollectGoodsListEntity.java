/*
 * Models a paged goods list: an int status code plus a DataBean that holds a string offset and a
 * list of BaseGoodsEntity items. Unlike the response classes beside it, it does not extend
 * BaseResponse and keeps its own code field. The nested ItemsBean describes a single goods entry
 * in detail, with prices, sales, marks and display strings. DataBean's list is typed as
 * BaseGoodsEntity, though, so ItemsBean is not its element type. Four ItemsBean getters turn null
 * into an empty list or string. All other accessors pass stored values through unchanged.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.entity.response.collect.EtThumbEntity;
import com.brimevex.mall.entity.response.collect.MarkEntity;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsListEntity {

    /**
     * Held directly here, because this class does not inherit a status field from BaseResponse.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing CollectGoodsListEntity,
     * unlike the inner Items classes of the response types.
     */
    public static class DataBean {
        /**
         * Kept as a string, so whatever offset format arrives is stored and returned without
         * parsing or checks.
         */
        private String offset;
        /**
         * Elements are BaseGoodsEntity, so only that type's fields are available through this
         * list. The ItemsBean declared below is a separate type.
         */
        private List<BaseGoodsEntity> items;

        public String getOffset() {
            return offset;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public List<BaseGoodsEntity> getItems() {
            return items;
        }

        public void setItems(List<BaseGoodsEntity> items) {
            this.items = items;
        }

        /**
         * One detailed goods record. Prices are mostly doubles, market_price is an int, and sales
         * and mall_id are longs, so large counts and ids do not overflow an int.
         */
        public static class ItemsBean {
            private List<MarkEntity> marks;
            private EtThumbEntity ethumb;
            private String ethumb_url;
            private int review_cnt;
            private String footnote;
            private boolean is_onsale;
            /**
             * getMoney_types returns this array itself, not a copy, so a caller that writes into
             * it changes the bean.
             */
            private int[] money_types;
            private int order_mode;
            private List<String> avatars;
            private String goods_id;
            private String goods_name;
            private String short_name;
            private String thumb_url;
            private String hd_thumb_url;
            private int event_type;
            /**
             * The only price field stored as an int; the min and max price, coin and diamond
             * fields below are doubles.
             */
            private int market_price;
            private double min_group_price;
            private double min_normal_price;
            private double min_normal_coin;
            private double min_normal_diamond;
            private double max_normal_coin;
            private double max_normal_diamond;
            private long sales;
            private long mall_id;
            private int group_customs;
            private int money_type;
            private String userId;


            /**
             * When avatars is null, returns a new empty list each call. Anything added to that
             * list is not kept by the bean, so use setAvatars to store values.
             */
            public List<String> getAvatars() {

                if (avatars == null) {
                    return new ArrayList<>();
                }
                return avatars;
            }

            public void setAvatars(List<String> avatars) {
                this.avatars = avatars;
            }

            /**
             * Same null handling as getAvatars: a null field yields a fresh empty list that is not
             * written back into marks.
             */
            public List<MarkEntity> getMarks() {

                if (marks == null) {
                    return new ArrayList<>();
                }
                return marks;

            }

            public void setMarks(List<MarkEntity> marks) {
                this.marks = marks;
            }

            public int getReview_cnt() {
                return review_cnt;
            }

            public void setReview_cnt(int review_cnt) {
                this.review_cnt = review_cnt;
            }

            public EtThumbEntity getEthumb() {
                return ethumb;
            }

            public void setEthumb(EtThumbEntity ethumb) {
                this.ethumb = ethumb;
            }

            /**
             * Maps null to an empty string, so callers can test with isEmpty() without checking
             * for null first.
             */
            public String getEthumb_url() {
                return ethumb_url == null ? "" : ethumb_url;
            }

            public void setEthumb_url(String ethumb_url) {
                this.ethumb_url = ethumb_url;
            }

            /**
             * Maps a null footnote to an empty string, in the same way as getEthumb_url.
             */
            public String getFootnote() {
                return footnote == null ? "" : footnote;
            }

            public void setFootnote(String footnote) {
                this.footnote = footnote;
            }

            public int getOrder_mode() {
                return order_mode;
            }

            public void setOrder_mode(int order_mode) {
                this.order_mode = order_mode;
            }

            public boolean isIs_onsale() {
                return is_onsale;
            }

            public void setIs_onsale(boolean is_onsale) {
                this.is_onsale = is_onsale;
            }

            public int[] getMoney_types() {
                return money_types;
            }

            public void setMoney_types(int[] money_types) {
                this.money_types = money_types;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getShort_name() {
                return short_name;
            }

            public void setShort_name(String short_name) {
                this.short_name = short_name;
            }

            public String getThumb_url() {
                return thumb_url;
            }

            public void setThumb_url(String thumb_url) {
                this.thumb_url = thumb_url;
            }

            public String getHd_thumb_url() {
                return hd_thumb_url;
            }

            public void setHd_thumb_url(String hd_thumb_url) {
                this.hd_thumb_url = hd_thumb_url;
            }

            public int getEvent_type() {
                return event_type;
            }

            public void setEvent_type(int event_type) {
                this.event_type = event_type;
            }

            public int getMarket_price() {
                return market_price;
            }

            public void setMarket_price(int market_price) {
                this.market_price = market_price;
            }


            /**
             * Int overload kept beside the double setter. The argument is widened on assignment,
             * so 19 is stored as 19.0. A call with an int argument, such as a literal 19, resolves
             * to this overload.
             */
            public void setMin_group_price(int min_group_price) {
                this.min_group_price = min_group_price;
            }

            /**
             * Int overload for min_normal_price. It widens the value to double exactly as
             * setMin_group_price(int) does.
             */
            public void setMin_normal_price(int min_normal_price) {
                this.min_normal_price = min_normal_price;
            }

            public double getMin_group_price() {
                return min_group_price;
            }

            /**
             * Double overload. A double argument such as 19.9 resolves here and is stored without
             * change.
             */
            public void setMin_group_price(double min_group_price) {
                this.min_group_price = min_group_price;
            }

            public double getMin_normal_price() {
                return min_normal_price;
            }

            public void setMin_normal_price(double min_normal_price) {
                this.min_normal_price = min_normal_price;
            }

            public double getMin_normal_coin() {
                return min_normal_coin;
            }

            public void setMin_normal_coin(double min_normal_coin) {
                this.min_normal_coin = min_normal_coin;
            }

            public double getMax_normal_coin() {
                return max_normal_coin;
            }

            public void setMax_normal_coin(double max_normal_coin) {
                this.max_normal_coin = max_normal_coin;
            }

            public double getMin_normal_diamond() {
                return min_normal_diamond;
            }

            public void setMin_normal_diamond(double min_normal_diamond) {
                this.min_normal_diamond = min_normal_diamond;
            }

            public double getMax_normal_diamond() {
                return max_normal_diamond;
            }

            public void setMax_normal_diamond(double max_normal_diamond) {
                this.max_normal_diamond = max_normal_diamond;
            }

            public long getSales() {
                return sales;
            }

            public void setSales(long sales) {
                this.sales = sales;
            }

            public long getMall_id() {
                return mall_id;
            }

            public void setMall_id(long mall_id) {
                this.mall_id = mall_id;
            }

            public int getGroup_customs() {
                return group_customs;
            }

            public void setGroup_customs(int group_customs) {
                this.group_customs = group_customs;
            }

            public int getMoney_type() {
                return money_type;
            }

            public void setMoney_type(int money_type) {
                this.money_type = money_type;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

        }
    }
}
