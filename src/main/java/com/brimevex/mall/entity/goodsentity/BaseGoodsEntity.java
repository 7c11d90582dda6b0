/*
 * Describes one goods item for lists and cards, with public fields for names, images, prices,
 * sales text, marks, stock and user data. The item can be moved between Android components by
 * Parcel as well as by Java serialization. The protected Parcel constructor, used by CREATOR, must
 * read fields in exactly the order and types that writeToParcel writes them; a mismatch shifts
 * every later field. Front and back mark lists feed two helpers: the tag-height getters read the
 * first mark, and the ImgMark getters convert each mark once and cache the result in private
 * fields.
 */
package com.brimevex.mall.entity.goodsentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrato.base.binder.BaseItem;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.libs.ImgMark;
import com.brimevex.mall.business.common.model.EthumbModel;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.model.GradientRangeModel;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.model.RecommendModel;
import com.brimevex.mall.business.goods.entity.pricebar.PriceBarEntity;
import com.brimevex.mall.entity.NewVideoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseGoodsEntity implements Parcelable, BaseItem, Serializable {
    /**
     * Required by Parcelable. createFromParcel rebuilds an item through the protected constructor,
     * and newArray gives an array of nulls of the requested size.
     */
    public static final Creator<BaseGoodsEntity> CREATOR = new Creator<BaseGoodsEntity>() {
        @Override
        public BaseGoodsEntity createFromParcel(Parcel in) {
            return new BaseGoodsEntity(in);
        }

        @Override
        public BaseGoodsEntity[] newArray(int size) {
            return new BaseGoodsEntity[size];
        }
    };
    public String goods_id;
    public String goods_name;
    public String short_name;
    public String image_url;
    public String thumb_url;
    public String hd_thumb_url;
    public int event_type;
    public double market_price;
    public double min_group_price;
    public double min_normal_price;
    public double min_normal_coin;
    public double min_normal_diamond;
    public double min_price;
    public long sales;
    public String sales_text;
    public String footnote;
    public int index;
    public String mark;
    public int mark_style;
    public ArrayList<MarkModel> marks;
    public String reward_mark;
    public String coupon_mark;

    /**
     * Not written to or read from the Parcel, together with video, outside_rank_info, money_types,
     * recommend, price_bar, overlap_button and main_gallery_carousel; after a parcel round trip
     * these come back null.
     */
    public ArrayList<GradientRangeModel> ranges;
    public NewVideoEntity video;
    public String posid;

    public String promotion_mark;
    public String mall_mark;
    public long mall_id;
    public GoodsRankInfo outside_rank_info;

    public ArrayList<String> tags;
    public boolean sold_out;
    public ArrayList<String> avatars;
    public int init_stocks;
    public int stocks;
    public int limit;
    public int saleStatus;
    public int position;
    public String id;
    public EthumbModel ethumb;
    public int review_cnt;
    public long sku_id;
    public String ethumb_url;
    public int order_mode;
    public String userId;
    public boolean is_onsale;
    public int money_type;
    public int group_customs;
    public ArrayList<Integer> money_types;
    public boolean show_cart;
    public String tdata;
    public String link;
    public String sales_whole_text;
    public RecommendModel recommend;

    public long createTime;
    public String createTimeFormat = "";
    public boolean isShowFooterDate;

    public ArrayList<MarkModel> marks_front;
    public ArrayList<MarkModel> marks_back;
    public PriceBarEntity price_bar;
    public FlashSaleConfModel.Overlap overlap_button;
    public String main_gallery_carousel;
    public long prime_min_price;
    public String prime_discount_mark;
    public String prime_discount_text;
    public String prime_text;
    public String prime_save_text;

    public BaseGoodsEntity() {
    }

    /**
     * Reads values in writeToParcel's exact sequence, from goods_id first to prime_save_text last.
     */
    protected BaseGoodsEntity(Parcel in) {
        goods_id = in.readString();
        goods_name = in.readString();
        short_name = in.readString();
        image_url = in.readString();
        thumb_url = in.readString();
        hd_thumb_url = in.readString();
        event_type = in.readInt();
        market_price = in.readDouble();
        min_group_price = in.readDouble();
        min_normal_price = in.readDouble();
        min_normal_coin = in.readDouble();
        min_normal_diamond = in.readDouble();
        min_price = in.readDouble();
        sales = in.readLong();
        sales_text = in.readString();
        footnote = in.readString();
        index = in.readInt();
        mark = in.readString();
        mark_style = in.readInt();
        // Pairs with writeTypedList: each MarkModel is rebuilt through MarkModel.CREATOR, and a
        // list written as null comes back as null.
        marks = in.createTypedArrayList(MarkModel.CREATOR);
        reward_mark = in.readString();
        coupon_mark = in.readString();
        promotion_mark = in.readString();
        mall_mark = in.readString();
        mall_id = in.readLong();
        tags = in.createStringArrayList();
        // Booleans travel as a byte; any value other than 0 reads back as true.
        sold_out = in.readByte() != 0;
        avatars = in.createStringArrayList();
        init_stocks = in.readInt();
        stocks = in.readInt();
        limit = in.readInt();
        saleStatus = in.readInt();
        position = in.readInt();
        posid = in.readString();
        id = in.readString();
        // EthumbModel's class loader is passed so the nested Parcelable's class can be resolved
        // while reading; a null written by writeParcelable reads back as null.
        ethumb = in.readParcelable(EthumbModel.class.getClassLoader());
        review_cnt = in.readInt();
        ethumb_url = in.readString();
        order_mode = in.readInt();
        userId = in.readString();
        is_onsale = in.readByte() != 0;
        money_type = in.readInt();
        group_customs = in.readInt();
        show_cart = in.readByte() != 0;
        tdata = in.readString();
        link = in.readString();
        sales_whole_text = in.readString();
        createTime = in.readLong();
        createTimeFormat = in.readString();
        isShowFooterDate = in.readByte() != 0;
        marks_front = in.createTypedArrayList(MarkModel.CREATOR);
        marks_back = in.createTypedArrayList(MarkModel.CREATOR);
        prime_min_price = in.readLong();
        prime_discount_mark = in.readString();
        prime_discount_text = in.readString();
        prime_text = in.readString();
        prime_save_text = in.readString();
    }

    /**
     * Uses the height of the first front mark only. It returns 0 when CollectionUtils.isEmpty
     * reports the list empty or the first entry is null, so [null, markB] gives 0 even though
     * markB exists.
     */
    public int getFrontTagHeight() {
        if (CollectionUtils.isEmpty(marks_front)) {
            return 0;
        }
        if (marks_front.get(0) == null) {
            return 0;
        }
        return marks_front.get(0).getHeightOfTag();
    }

    /**
     * Same rule as getFrontTagHeight, applied to marks_back.
     */
    public int getBackTagHeight() {
        if (CollectionUtils.isEmpty(marks_back)) {
            return 0;
        }
        if (marks_back.get(0) == null) {
            return 0;
        }
        return marks_back.get(0).getHeightOfTag();
    }


    /**
     * 0 means the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Only these few fields have setters; all other fields are assigned directly.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroup_customs(int group_customs) {
        this.group_customs = group_customs;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setMall_id(long mall_id) {
        this.mall_id = mall_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setSales(long sales) {
        this.sales = sales;
    }

    public void setMoney_type(int money_type) {
        this.money_type = money_type;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }


    /**
     * Caches built on first use from marks_front and marks_back. They are never cleared, so later
     * edits to those lists do not show. They are not parceled, so an unparceled copy builds them
     * again.
     */
    private List<ImgMark> imgConfigs;
    private List<ImgMark> imgConfigs_marks_back;


    /**
     * Returns the cache when it is already built; otherwise converts each front mark in order with
     * convert2ImgConfig. When marks_front is empty nothing is cached and null is returned, so the
     * check runs again on the next call. The loop takes exactly size() elements through the
     * iterator.
     */
    public List<ImgMark> getImgConfigs() {
        if (imgConfigs != null) {
            return imgConfigs;
        }
        if (!CollectionUtils.isEmpty(marks_front)) {
            int markNums = marks_front.size();
            imgConfigs = new ArrayList<>();
            Iterator<MarkModel> markIterator = marks_front.iterator();
            for (int markIndex = 0; markIndex < markNums; markIndex++) {
                MarkModel markModel = markIterator.next();
                imgConfigs.add(markModel.convert2ImgConfig());
            }
        }
        return imgConfigs;
    }

    /**
     * Same caching as getImgConfigs, applied to marks_back. It shares its cache with the sized
     * overload below.
     */
    public List<ImgMark> getImgConfigs_marks_back() {
        if (imgConfigs_marks_back != null) {
            return imgConfigs_marks_back;
        }
        if (!CollectionUtils.isEmpty(marks_back)) {
            int markNums = marks_back.size();
            imgConfigs_marks_back = new ArrayList<>();
            Iterator<MarkModel> markIterator = marks_back.iterator();
            for (int markIndex = 0; markIndex < markNums; markIndex++) {
                MarkModel markModel = markIterator.next();
                imgConfigs_marks_back.add(markModel.convert2ImgConfig());
            }
        }
        return imgConfigs_marks_back;
    }

    /**
     * Converts with the given width and height only while the shared cache is still empty. If
     * getImgConfigs_marks_back() or an earlier call already filled it, w and h are ignored: a call
     * with 40 and 20 after one with 60 and 30 returns the list built for 60 and 30.
     */
    public List<ImgMark> getImgConfigs_marks_back(int w, int h) {
        if (imgConfigs_marks_back != null) {
            return imgConfigs_marks_back;
        }
        if (!CollectionUtils.isEmpty(marks_back)) {
            int markNums = marks_back.size();
            imgConfigs_marks_back = new ArrayList<>();
            Iterator<MarkModel> markIterator = marks_back.iterator();
            for (int markIndex = 0; markIndex < markNums; markIndex++) {
                MarkModel markModel = markIterator.next();
                imgConfigs_marks_back.add(markModel.convert2ImgConfig(w, h));
            }
        }
        return imgConfigs_marks_back;
    }

    /**
     * Must stay in step with the Parcel constructor. Any field added, removed or reordered here
     * needs the same change there, or later values are read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeString(goods_name);
        dest.writeString(short_name);
        dest.writeString(image_url);
        dest.writeString(thumb_url);
        dest.writeString(hd_thumb_url);
        dest.writeInt(event_type);
        dest.writeDouble(market_price);
        dest.writeDouble(min_group_price);
        dest.writeDouble(min_normal_price);
        dest.writeDouble(min_normal_coin);
        dest.writeDouble(min_normal_diamond);
        dest.writeDouble(min_price);
        dest.writeLong(sales);
        dest.writeString(sales_text);
        dest.writeString(footnote);
        dest.writeInt(index);
        dest.writeString(mark);
        dest.writeInt(mark_style);
        // writeTypedList writes each MarkModel through its own writeToParcel, and writes a null
        // list as a marker that reads back as null.
        dest.writeTypedList(marks);
        dest.writeString(reward_mark);
        dest.writeString(coupon_mark);
        dest.writeString(promotion_mark);
        dest.writeString(mall_mark);
        dest.writeLong(mall_id);
        dest.writeStringList(tags);
        // Booleans are stored as 1 or 0 in a byte, matching the non-zero test on read.
        dest.writeByte((byte) (sold_out ? 1 : 0));
        dest.writeStringList(avatars);
        dest.writeInt(init_stocks);
        dest.writeInt(stocks);
        dest.writeInt(limit);
        dest.writeInt(saleStatus);
        dest.writeInt(position);
        dest.writeString(posid);
        dest.writeString(id);
        // flags are passed on to the nested Parcelable's own writeToParcel.
        dest.writeParcelable(ethumb, flags);
        dest.writeInt(review_cnt);
        dest.writeString(ethumb_url);
        dest.writeInt(order_mode);
        dest.writeString(userId);
        dest.writeByte((byte) (is_onsale ? 1 : 0));
        dest.writeInt(money_type);
        dest.writeInt(group_customs);
        dest.writeByte((byte) (show_cart ? 1 : 0));
        dest.writeString(tdata);
        dest.writeString(link);
        dest.writeString(sales_whole_text);
        dest.writeLong(createTime);
        dest.writeString(createTimeFormat);
        dest.writeByte((byte) (isShowFooterDate ? 1 : 0));
        dest.writeTypedList(marks_front);
        dest.writeTypedList(marks_back);
        dest.writeLong(prime_min_price);
        dest.writeString(prime_discount_mark);
        dest.writeString(prime_discount_text);
        dest.writeString(prime_text);
        dest.writeString(prime_save_text);
    }
}
