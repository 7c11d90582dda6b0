package com.brimevex.mall.business.common.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.entity.goodsentity.ChannelListGoodsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelGoodsListResponse extends BaseResponse2 {

    public Data data;

    /**
     * This is a non-static inner class, so instances need an enclosing ChannelGoodsListResponse.
     */
    public class Data implements Serializable {
        public List<Item> items;
        public ArrayList<GoodsListResponse.Opt> opts;
        public String offset;
        /**
         * Server context for the next page; sent back with it.
         */
        public String ctx;
    }

    public static class Item implements Bindable, ItemModel {

        public String posId;
        /**
         * Position id of the row, used in reports.
         */
        public String pos_id;
        /**
         * A configured card instead of goods.
         */
        public Custom customs;
        public QuickLink quick_link;

        public int type;
        public img img;
        public int index;
        public ChannelListGoodsEntity goods;

        @Override
        public int getViewType() {
            // A quick-link block is drawn by the 115 row whatever its type.
            if (quick_link != null) {
                return 115;
            }
            // Type 0 gives 103, the same code as GoodsListResponse.Item. Type 1 gives 104, and any
            // other type gives -1500.
            switch (type) {
                case 0:
                    return 103;
                case 1:
                    return 104;
                default:
                    break;

            }
            return -1500;
        }
    }


    /**
     * 图片
     */
    public static class img implements Bindable {
        public String url;
        public String link;
        public String ratio;
    }

    /**
     * One price range or sort rule of the price filter, as its display text (e.g. "0-50").
     */
    public static class PriceSection implements Serializable {
        public String expression;
    }

    /**
     * A titled block of links, with an icon and a background image.
     */
    public static class QuickLink implements Bindable {
        public String title;
        public String icon;
        public String background;
        public List<QuickLinkItem> links;
    }

    public static class QuickLinkItem implements Bindable {
        public String icon;
        public String text;
        public String link;
    }
}
