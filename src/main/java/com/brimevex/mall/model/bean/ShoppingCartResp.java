/*
 * Models a shopping cart page: malls each holding their goods, a list of disabled goods, a length,
 * and an offset string exposed through IOffset for paging. GoodsBean is the per-item record; it
 * turns its front and back mark lists into ImgMark lists on first request, caches them, and
 * reports the first mark's tag height. GoodsBean is also Parcelable, writing and reading a fixed
 * subset of fields in one fixed order, so the writer and the reading constructor must change
 * together.
 */
package com.brimevex.mall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrato.base.expand.IOffset;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.libs.ImgMark;
import com.brimevex.mall.business.common.model.EthumbModel;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.entity.ShopInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartResp implements IOffset {
    public String offset;
    public List<CartMall> items;
    public List<GoodsBean> disabled_goods;
    public int length;

    /**
     * Returns the stored offset as is, null included.
     */
    @Override
    public String getOffset() {
        return offset;
    }

    /**
     * A mall entry: shop fields inherited from ShopInfoEntity plus a logo and the goods in that
     * mall.
     */
    public static class CartMall extends ShopInfoEntity {
        public String mall_logo;
        public List<GoodsBean> goods;
    }


    public static class GoodsBean implements Parcelable, Serializable {
        public EthumbModel ethumb;
        public String footnote;
        public String goods_hint;
        public String goods_id;
        public int quantity;
        public String goods_name;
        public long mall_id;
        public int market_price;
        public int min_normal_price;
        public int min_price;
        public int min_normal_coin;
        public int min_normal_diamond;
        public int min_group_price;
        public int discount_price;
        public String short_name;
        public List<MarkModel> marks_front;
        public ArrayList<MarkModel> marks_back;
        public int sku_price;
        public int sales;
        public long sku_id;
        public String sku_spec_key;
        public String sku_desc;
        public String sku_thumb_url;
        public String reward_mark;
        public String thumb_url;
        public int status;
        public int stock;
        public int goods_buy_limit;
        public String promotion_mark;
        public long sku_prime_price;
        public List<Integer> money_types;
        public List<MarkModel> marks;
        public String posId;
        public String promotion_id;
        public List<Promotion> promotions;
        /**
         * Not written to a parcel, so a copy rebuilt from a Parcel has this false.
         */
        public boolean showPromotionTitle;
        //需要在“无可用优惠”标签上面显示分隔线
        public boolean showNoPromotionDivider;
        /**
         * Lazily built ImgMark caches of marks_front and marks_back; not parceled.
         */
        private List<ImgMark> imgConfigs;
        private List<ImgMark> imgConfigs_marks_back;

        /**
         * Returns the cache if set, otherwise converts each front mark with convert2ImgConfig in
         * order. When marks_front is null or empty nothing is cached and null is returned, so the
         * check repeats on each call; once built, later edits to marks_front are not reflected.
         */
        public List<ImgMark> getImgConfigs() {
            if (imgConfigs != null) {
                return imgConfigs;
            }

            if (!CollectionUtils.isEmpty(marks_front)) {
                int size = marks_front.size();
                imgConfigs = new ArrayList<>();
                Iterator<MarkModel> it = marks_front.iterator();
                // Loops size times over the iterator, so the list must not change size meanwhile;
                // a null element throws in convert2ImgConfig.
                for (int i = 0; i < size; i++) {
                    MarkModel item = it.next();
                    imgConfigs.add(item.convert2ImgConfig());
                }
            }
            return imgConfigs;
        }

        /**
         * Same cache-once rule as getImgConfigs, applied to marks_back: null while marks_back is
         * empty, stale after it changes.
         */
        public List<ImgMark> getImgConfigs_marks_back() {
            if (imgConfigs_marks_back != null) {
                return imgConfigs_marks_back;
            }

            if (!CollectionUtils.isEmpty(marks_back)) {
                int size = marks_back.size();
                imgConfigs_marks_back = new ArrayList<>();
                Iterator<MarkModel> it = marks_back.iterator();
                for (int i = 0; i < size; i++) {
                    MarkModel item = it.next();
                    imgConfigs_marks_back.add(item.convert2ImgConfig());
                }
            }
            return imgConfigs_marks_back;
        }

        /**
         * Uses only the first front mark's getHeightOfTag; returns 0 when the list is null or
         * empty or its first element is null, so [null, m] yields 0 even though m exists.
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
         * Mirrors getFrontTagHeight for marks_back, with the same 0 cases.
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

        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel in) {
                return new GoodsBean(in);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one.
         */
        public GoodsBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes a fixed subset of fields; marks_front, marks_back, promotions, promotion_id,
         * posId, sku_prime_price, promotion_mark, the display flags and the ImgMark caches are
         * left out and come back as defaults. Each write must match the read at the same position
         * in GoodsBean(Parcel); inserting or reordering on one side shifts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.ethumb, flags);
            dest.writeString(this.footnote);
            dest.writeString(this.goods_hint);
            dest.writeString(this.goods_id);
            dest.writeString(this.goods_name);
            dest.writeLong(this.mall_id);
            dest.writeInt(this.market_price);
            dest.writeInt(this.discount_price);
            dest.writeInt(this.min_group_price);
            dest.writeInt(this.min_normal_coin);
            dest.writeInt(this.min_normal_diamond);
            dest.writeInt(this.min_normal_price);
            dest.writeInt(this.min_price);
            dest.writeInt(this.sku_price);
            dest.writeInt(this.quantity);
            dest.writeInt(this.sales);
            dest.writeString(this.short_name);
            dest.writeString(this.sku_desc);
            dest.writeLong(this.sku_id);
            dest.writeString(this.sku_spec_key);
            dest.writeInt(this.status);
            dest.writeInt(this.stock);
            dest.writeInt(this.goods_buy_limit);
            dest.writeString(this.sku_thumb_url);
            dest.writeString(this.thumb_url);
            // Pairs with createTypedArrayList(MarkModel.CREATOR) on read; a null marks list is
            // written as a null marker and reads back as null.
            dest.writeTypedList(this.marks);
            dest.writeList(this.money_types);
            dest.writeString(this.reward_mark);
        }

        /**
         * Reads values in exactly the order writeToParcel wrote them.
         */
        protected GoodsBean(Parcel in) {
            this.ethumb = in.readParcelable(EthumbModel.class.getClassLoader());
            this.footnote = in.readString();
            this.goods_hint = in.readString();
            this.goods_id = in.readString();
            this.goods_name = in.readString();
            this.mall_id = in.readLong();
            this.market_price = in.readInt();
            this.discount_price = in.readInt();
            this.min_group_price = in.readInt();
            this.min_normal_coin = in.readInt();
            this.min_normal_diamond = in.readInt();
            this.min_normal_price = in.readInt();
            this.min_price = in.readInt();
            this.sku_price = in.readInt();
            this.quantity = in.readInt();
            this.sales = in.readInt();
            this.short_name = in.readString();
            this.sku_desc = in.readString();
            this.sku_id = in.readLong();
            this.sku_spec_key = in.readString();
            this.status = in.readInt();
            this.stock = in.readInt();
            this.goods_buy_limit = in.readInt();
            this.sku_thumb_url = in.readString();
            this.thumb_url = in.readString();
            this.marks = in.createTypedArrayList(MarkModel.CREATOR);
            // readList appends into an existing list, so a fresh one is made first; a null
            // money_types at write time reads back as an empty list.
            this.money_types = new ArrayList<>();
            in.readList(this.money_types, Integer.class.getClassLoader());
            this.reward_mark = in.readString();
        }
    }

}
