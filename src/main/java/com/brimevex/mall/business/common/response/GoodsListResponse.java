/*
 * The response for a goods list page, which adds a Data payload to BaseResponse2. Data carries the
 * paging fields offset, ctx and total. It also holds filter options as Opt entries, optional top
 * and tail banners as HeaderFooter, and goods in two lists, goods and items, both of
 * GeneralGoodsEntity. Item is a separate waterfall goods row reporting view type 103, with its own
 * prices, marks, banners and an Ethumb image.
 */
package com.brimevex.mall.business.common.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListResponse extends BaseResponse2 {

    public Data data;

    /**
     * Data is an inner, non-static class, so each instance is bound to an enclosing
     * GoodsListResponse.
     */
    public class Data implements Serializable {
        public String offset;
        /** Paging context to send with the next page request. */
        public String ctx;
        public boolean is_black;
        public String qc;
        public List<GeneralGoodsEntity> goods;
        public String title;
        /**
         * ChannelGoodsListResponse.Data reuses Opt for its own options.
         */
        public ArrayList<Opt> opts;
        public HeaderFooter top;
        public HeaderFooter tail;
        public List<GeneralGoodsEntity> items;
        public int total;
    }

    /**
     * 图片
     */
    public static class HeaderFooter implements Bindable{
        /**
         * 比率
         */
        public String ratio;
        public String link;
        public String img;
    }

    /**
     * 配置
     */
    public static class Opt implements Bindable {
        public String name;
        public String id;
        public int select;
    }


    /**
     * A goods row for a waterfall list, carrying its own prices, sales count and banners.
     */
    public static class Item implements Bindable, ItemModel {
        public String goods_id;
        public String goods_name;
        public String short_name;
        public String thumb_url;
        public String image_url;
        public ArrayList<MarkModel> marks;
        public String footnote;
        /**
         * Starts as "waterfall", so a row whose type is never set still reads as a waterfall row.
         */
        public String type = "waterfall";
        public double market_price;
        public double min_price;
        public double min_normal_price;
        public double min_group_price;
        public ArrayList<Integer> money_types;
        public double min_normal_coin;
        public double min_normal_diamond;
        public long sales;

        public int group_customs;
        public String ethumb_url;
        public String mall_id;
        public int index;

        public int event_type;
        public ArrayList<String> avatars;

        public Ethumb ethumb;

        public String hd_thumb_url;

        public int review_cnt;
        public HeaderFooter top;
        public HeaderFooter tail;
        public String reward_mark;

        //字段已废弃
        @Deprecated
        public String mark;
        @Deprecated
        public int mark_style;

        /**
         * The same code that ChannelGoodsListResponse.Item returns for type 0, so both rows are
         * drawn by the same view.
         */
        @Override
        public int getViewType() {
            return 103;
        }
    }

    /**
     * The image and ratio pair that Item holds as ethumb, next to its plain ethumb_url string.
     */
    public static class Ethumb implements Bindable {
        public String ratio;
        public String img;
    }
}
