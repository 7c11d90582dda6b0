/*
 * Holds the settings of a flash-sale module: a title with its icon and background, a link, entry
 * images, a link-to-all, goods, and a start and deadline. Series splits the sale into parts. Each
 * part has its own time window, goods and link-to-all, and may have its own title and entry
 * images. Top-level and series goods are FlashSaleGoodsEntity objects. Item is a separate
 * flash-sale goods row that reports view type 114, and Overlap is the text-and-link button that an
 * Item can carry.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;
import com.brimevex.mall.business.common.itementity.LinkAllEntity;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class FlashSaleConfModel implements Bindable {
    public String id;
    public String link;
    public String title;
    public String title_icon;
    public TitleBackgroundModel title_background;
    public ArrayList<Series> series;
    public ArrayList<EntryModel> entry;
    public LinkAllEntity link_to_all;
    public ArrayList<FlashSaleGoodsEntity> items;
    public long start;
    public long deadline;

    /**
     * One part of the sale, with its own start and deadline and its own goods.
     */
    public static class Series implements Bindable,Serializable{
        public long start;
        public long deadline;
        public LinkAllEntity link_to_all;
        public ArrayList<FlashSaleGoodsEntity> items;
        /**
         * The series' own title and entry images; when empty the top-level ones are shown.
         */
        public String title;
        public ArrayList<EntryModel> entry;
    }

    public static class Overlap implements Bindable, Serializable {
        public String text;
        public String link;
    }

    /**
     * A flash-sale goods row with its stock counts, a purchase limit, prices and an optional
     * overlap button.
     */
    public static class Item  implements Bindable, ItemModel,Serializable{
        public String event_type;
        public int position;
        public int stocks;
        public int init_stocks;
        public int limit;
        public int mark_style;
        public int saleStatus;
        public String mark;
        public String goods_name;
        public String short_name;
        public String reward_mark;
        public String footnote;
        public int min_normal_coin;
        public int min_normal_diamond;
        public double min_normal_price;
        public double min_price;
        public double min_group_price;
        public double market_price;
        public double mall_id;
        public ArrayList<Integer> money_types;
        public String thumb_url;
        public String hd_thumb_url;
        public ArrayList<String> avatars;
        public ArrayList<String> tags;
        public String goods_id;
        public String posid;
        public String id;
        public RecommendModel recommend;
        public Overlap overlap_button;
        public double sales;
        public boolean sold_out;

        /**
         * A fixed code that marks this as a flash-sale row among other ItemModel rows.
         */
        @Override
        public int getViewType() {
            return 114;
        }
    }
}
