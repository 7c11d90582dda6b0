/*
 * Models the body of a search reply: a Data block with the hit total, a flag, a string and the
 * list of goods Items, each carrying ids, names, several prices, sales, a footnote and image URLs.
 */
package com.brimevex.mall.business.search.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResponse extends ApiResponse{
    public Data data;

    public static class Data {
        public int total;
        public boolean is_black;
        public String qc;
        /**
         * Null when the reply has no items key, so callers should check it before iterating.
         */
        public ArrayList<Item> items;
    }
    /**
     * Item is Serializable, so every field type added here must be serializable too; the Integer
     * list of money_types already is.
     */
    public static class Item implements Serializable, Bindable {
        public  int mall_id;
        public  String short_name;
        public  String goods_id;
        public  String goods_name;
        public  double market_price;
        public  double min_normal_price;
        public  double min_group_price;
        public  double min_normal_diamond;
        public  double min_normal_coin;
        public  int sales;
        public  String footnote;
        public  String image_url;
        public  String thumb_url;
        public  int event_type;
        public  String hd_thumb_url;
        public  ArrayList<Integer> money_types;
    }
}
