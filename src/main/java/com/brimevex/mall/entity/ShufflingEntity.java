package com.brimevex.mall.entity;

import com.brimevex.mall.business.common.model.ItemModel;

import java.util.List;

/**
 * 轮播实体对象.
 *
 */
public class ShufflingEntity implements ItemModel {

    public String posId;

    public String title;

    public int layout; //样式

    public String icon; //图标

    /**
     * start and deadline are longs with no unit stated here, and both read 0 until set.
     */
    public long start;

    public long deadline;

    public boolean hideSpace; //是否左右留白

    public Link link_to_all; //查看全部

    public List<Item> items; //轮播列表

    public static class Link {
        public String text;

        public String link;
    }

    public static class Item {
        public String posId; //位置, set by ShufflingController from the parent's posId

        public String thumb_url; //图片

        public String ratio; //比例

        public String link; //链接

       public String text; //描述
        /**
         * price, market_price and coin are ints, so they hold whole numbers only.
         */
        public int price; //价格
        public int market_price;
        public int coin;
        public List<Integer> money_types; //金额类型

    }

    /**
     * Every layout other than 3, including the unset value 0, gets view type 10001.
     */
    @Override
    public int getViewType() {
        // layout 3 uses its own carousel view type
        return layout == 3 ?
                10002 :
                10001;
    }
}
