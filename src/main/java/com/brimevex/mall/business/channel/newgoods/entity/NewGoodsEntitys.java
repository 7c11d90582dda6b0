package com.brimevex.mall.business.channel.newgoods.entity;

import com.solrato.base.expand.IOffset;
import com.brimevex.mall.entity.goodsentity.NewGradientPriceGoodsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the new-goods channel: the page title and header, the release series (tabs), the
 * series these goods belong to, and the goods with the offset of the next page.
 */
public class NewGoodsEntitys implements IOffset, Serializable {

    public String title;
    public HeaderBean header;
    public List<SeriesBean> series;
    /**
     * The series of goods; empty when there is none.
     */
    public String goods_serie_id;
    public List<NewGradientPriceGoodsEntity> goods;
    /**
     * Empty on the last page.
     */
    public String offset;

    @Override
    public String getOffset() {
        return offset;
    }

    /**
     * The header picture (image, width / height as ratio) with its text and link, and the coins
     * the user got from reviews (content) with the user's avatar.
     */
    public static class HeaderBean implements Serializable {
        private String image;
        private String ratio;
        private String text;
        public String link;
        public String avatar;
        public String content;

        public String getImage() {
            return image;
        }

        public String getRatio() {
            return ratio;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * A release series (a tab): its id, its name and its sale time (start and deadline, in
     * seconds).
     */
    public static class SeriesBean implements Serializable {
        public String serie_id;
        private String title;
        public long start;
        public long deadline;

        public String getTitle() {
            return title;
        }
    }
}
