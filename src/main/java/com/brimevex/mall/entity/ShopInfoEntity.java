/*
 * Carries one shop's page data as public fields. These are read directly or through paired getters
 * and setters, which only read and write the same field. isRecommendShow derives a display
 * decision from recommend_goods. The nested types hold share parameters, a goods item, and string
 * and integer rating groups. Every nested type is a non-static inner class, so each instance is
 * tied to an enclosing ShopInfoEntity (and GoodsRecommend to a MallGoodsItem), and Java
 * serialization writes that enclosing object out along with it.
 */
package com.brimevex.mall.entity;

import com.solrato.base.binder.BaseItem;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.goods.entity.GoodsEthumb;
import com.brimevex.mall.business.goods.entity.Mark;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Accessors exist only for the fields from mall_id through recommend_goods; wallpaper, mall_icon,
 * score, category_link, mall_labels, followers, mall_score_int and is_followed are reached only as
 * public fields.
 */
public class ShopInfoEntity implements BaseItem, Serializable {
    /**
     * Held as a long here, while MallGoodsItem.mall_id is a String, so matching a goods item to
     * its shop needs a conversion on one side.
     */
    public long mall_id;  //店铺id
    public String logo;   //店铺logo图
    public long mall_sales;   //销量
    public String company_phone;  //联系电话
    public String mall_desc; //简介
    /**
     * No default list is created: callers see null until the field is set, and the getter hands
     * back the same list object that was stored.
     */
    public List<CouponEntity> coupons;
    public String mall_name;
    public int goods_num;   //商品数量
    public String logo_origin;  //店铺logo大图
    public String background_img;
    /**
     * Stays false when never set, the same value as an explicit false, so an unset flag and a
     * closed shop cannot be told apart here.
     */
    public boolean is_open;
    public MallShareParams mall_share;  //转发分享的几个参数
    /**
     * isRecommendShow treats null and an empty list alike. Any element, even a single null entry,
     * makes it report true.
     */
    public List<BaseGoodsEntity> recommend_goods; //店铺的推荐商品

    public String wallpaper;
    public MallIcon mall_icon;
    /**
     * Keeps three ratings as strings, while mall_score_int below keeps three ratings as ints in
     * MallScore.
     */
    public Score score;
    public String category_link; //分类url
    public List<MarkModel> mall_labels;
    public long followers; //粉丝数
    public MallScore mall_score_int;
    /** Whether the signed-in user follows the shop. */
    public boolean is_followed;

    /**
     * The shop page gets its recommend tab only when the shop has recommended goods.
     */
    public boolean isRecommendShow() {
        // The null test comes first so isEmpty is never called on null: null gives false, an empty
        // list false, and a list of three goods true.
        return recommend_goods != null && !recommend_goods.isEmpty();
    }

    public long getMall_id() {
        return mall_id;
    }

    public void setMall_id(long mall_id) {
        this.mall_id = mall_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getMall_sales() {
        return mall_sales;
    }

    public void setMall_sales(long mall_sales) {
        this.mall_sales = mall_sales;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getMall_desc() {
        return mall_desc;
    }

    public void setMall_desc(String mall_desc) {
        this.mall_desc = mall_desc;
    }

    public List<CouponEntity> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponEntity> coupons) {
        this.coupons = coupons;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getLogo_origin() {
        return logo_origin;
    }

    public void setLogo_origin(String logo_origin) {
        this.logo_origin = logo_origin;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public MallShareParams getMall_share() {
        return mall_share;
    }

    public void setMall_share(MallShareParams mall_share) {
        this.mall_share = mall_share;
    }

    /**
     * Returns the live list, so goods a caller adds or removes change what isRecommendShow reports
     * afterwards.
     */
    public List<BaseGoodsEntity> getRecommend_goods() {
        return recommend_goods;
    }

    public void setRecommend_goods(List<BaseGoodsEntity> recommend_goods) {
        this.recommend_goods = recommend_goods;
    }

    /**
     * Holds the four values used for forwarding and sharing the shop (desc, img, link, title). As
     * an inner class it can only be built from a ShopInfoEntity instance, as in shop.new
     * MallShareParams().
     */
    public class MallShareParams implements Serializable {
        public String desc;
        public String img;
        public String link;
        public String title;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Goods card data tied to a shop. Ids and mall_id are strings, market_price is a string while
     * the minimum prices are doubles, marks and avatars are lists, and money_types is an int
     * array. Each accessor only reads or writes its field.
     */
    public class MallGoodsItem implements BaseItem, Serializable {
        public List<String> avatars;
        public GoodsEthumb ethumb;
        public String ethumb_url;
        public int event_type;
        public String footnote;
        public String goods_id;
        public String goods_name;
        public String hd_thumb_url;
        public String mall_id;
        public String market_price;
        public List<Mark> marks;
        /**
         * Separate minimum prices per price kind; nothing here derives one from another, so each
         * holds only what was set.
         */
        public double min_group_price;
        public double min_normal_coin;
        public double min_normal_diamond;
        public double min_normal_price;
        public double min_price;
        /**
         * The getter and setter pass the array itself, so changes made to the returned array show
         * in this item.
         */
        public int[] money_types;
        public GoodsRecommend recommend;
        public int review_cnt;
        public String reward_mark;
        public long sales;
        public String short_name;
        public String thumb_url;

        public List<String> getAvatars() {
            return avatars;
        }

        public void setAvatars(List<String> avatars) {
            this.avatars = avatars;
        }

        public GoodsEthumb getEthumb() {
            return ethumb;
        }

        public void setEthumb(GoodsEthumb ethumb) {
            this.ethumb = ethumb;
        }

        public String getEthumb_url() {
            return ethumb_url;
        }

        public void setEthumb_url(String ethumb_url) {
            this.ethumb_url = ethumb_url;
        }

        public int getEvent_type() {
            return event_type;
        }

        public void setEvent_type(int event_type) {
            this.event_type = event_type;
        }

        public String getFootnote() {
            return footnote;
        }

        public void setFootnote(String footnote) {
            this.footnote = footnote;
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

        public String getHd_thumb_url() {
            return hd_thumb_url;
        }

        public void setHd_thumb_url(String hd_thumb_url) {
            this.hd_thumb_url = hd_thumb_url;
        }

        public String getMall_id() {
            return mall_id;
        }

        public void setMall_id(String mall_id) {
            this.mall_id = mall_id;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public List<Mark> getMarks() {
            return marks;
        }

        public void setMarks(List<Mark> marks) {
            this.marks = marks;
        }

        public double getMin_group_price() {
            return min_group_price;
        }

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

        public double getMin_normal_diamond() {
            return min_normal_diamond;
        }

        public void setMin_normal_diamond(double min_normal_diamond) {
            this.min_normal_diamond = min_normal_diamond;
        }

        public double getMin_price() {
            return min_price;
        }

        public void setMin_price(double min_price) {
            this.min_price = min_price;
        }

        public int[] getMoney_types() {
            return money_types;
        }

        public void setMoney_types(int[] money_types) {
            this.money_types = money_types;
        }

        public GoodsRecommend getRecommend() {
            return recommend;
        }

        public void setRecommend(GoodsRecommend recommend) {
            this.recommend = recommend;
        }

        public int getReview_cnt() {
            return review_cnt;
        }

        public void setReview_cnt(int review_cnt) {
            this.review_cnt = review_cnt;
        }

        public String getReward_mark() {
            return reward_mark;
        }

        public void setReward_mark(String reward_mark) {
            this.reward_mark = reward_mark;
        }

        public long getSales() {
            return sales;
        }

        public void setSales(long sales) {
            this.sales = sales;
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

        /**
         * Avatar and text of a goods recommendation. It is created from an enclosing
         * MallGoodsItem, which itself needs an enclosing ShopInfoEntity.
         */
        public class GoodsRecommend implements  Serializable{
            public String avatar;
            public String content;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * Three ratings kept as strings with no accessors or parsing; callers read the fields
     * directly.
     */
    public class Score implements BaseItem ,Serializable{
        public String goods;
        public String logistics;
        public String service;
    }

    /**
     * Shop icon address and its ratio, with the ratio held as a string and not parsed here.
     */
    public class MallIcon implements BaseItem,Serializable{
        public String ratio;
        public String url;
    }

    /**
     * Integer form of the shop ratings, reached through mall_score_int.
     */
    public class MallScore implements BaseItem,Serializable{
        public int description_rating;
        public int service_rating;
        public int shipping_rating;
    }
}
