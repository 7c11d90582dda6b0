/*
 * Holds the settings of a brick module as public fields: a title with its icon, a link and logo,
 * background images, entry images, goods items, coupons and subtitles. The nested Item is one
 * goods row. It reports view type 3100 through ItemModel. It gets its tag heights and image-mark
 * configs from its marks_front and marks_back lists, using tagHeight and MarkDataHelper.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;
import com.solrato.libs.ImgMark;
import com.brimevex.mall.business.common.utils.MarkDataHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrickConfModel implements Bindable {
    public String title;
    public String title_icon;
    public String link;
    public String logo;
    public boolean show_top_angle;
    public ArrayList<Entry> entry;
    public ArrayList<Item> items;
    public ArrayList<CouponItem> coupons;
    public TitleBackgroundModel title_background;
    public TitleBackgroundModel background;
    public ArrayList<SubTitleModel> sub_titles;
    /**
     * Title shown above the items, read top to bottom.
     */
    public String vertical_title;

    /**
     * An image with the link it opens.
     */
    public static class Entry implements Bindable, Serializable {
        public String image;
        public String link;
    }

    public static class Item implements Bindable, ItemModel, Serializable {
        public String goods_name;
        public String short_name;
        public String posid;
        public double sales;
        public double min_price;
        public double market_price;
        public double min_group_price;
        public double min_normal_price;
        public ArrayList<Integer> money_types;
        public double min_normal_diamond;
        public double min_normal_coin;
        public double mall_id;
        public double discount_price;
        public String thumb_url;
        public String hd_thumb_url;
        public ArrayList<String> tags;
        public String goods_id;
        public int mark_style;
        public String mark;
        public String reward_mark;
        public String footnote;
        public boolean sold_out;
        public String link;
        public int event_type;
        public ArrayList<String> avatars;
        public String coupon_mark;
        public RecommendModel recommend;
        public String sales_text;
        public String tdata;
        public String mall_mark;
        public String promotion_mark;
        public ArrayList<MarkModel> marks;
        /**
         * Image tags before the name and after the price.
         */
        public ArrayList<MarkModel> marks_front;
        public ArrayList<MarkModel> marks_back;
        public long prime_min_price;
        public String prime_discount_mark;

        /**
         * Height of the front image tags, taken from the first entry of marks_front; for example,
         * a null or empty list gives 0.
         */
        public int getFrontTagHeight() {
            return tagHeight(marks_front);
        }

        public int getBackTagHeight() {
            return tagHeight(marks_back);
        }

        /**
         * Builds the image configs for the front marks by passing marks_front to
         * MarkDataHelper.getImgConfigs, which decides what a null list yields.
         */
        public List<ImgMark> getImgConfigs() {
            return MarkDataHelper.getImgConfigs(marks_front);
        }

        /**
         * The same conversion for marks_back, pairing with getBackTagHeight.
         */
        public List<ImgMark> getImgConfigs_marks_back() {
            return MarkDataHelper.getImgConfigs(marks_back);
        }

        /**
         * The first mark decides the height; 0 without one.
         */
        private static int tagHeight(List<MarkModel> marks) {
            // Only the first mark is read, so later marks of other heights do not change the
            // result. Checking the first element for null keeps a list such as [null] from
            // throwing and returns 0 instead.
            return marks == null || marks.isEmpty() || marks.get(0) == null ? 0 : marks.get(0).getHeightOfTag();
        }

        /**
         * A fixed code that lets a list tell this row apart from the others, such as 114 for
         * FlashSaleConfModel.Item and 103 for GoodsListResponse.Item.
         */
        @Override
        public int getViewType() {
            return 3100;
        }
    }
}
