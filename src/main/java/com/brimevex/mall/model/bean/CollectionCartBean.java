/*
 * Carries a cart count with lists of goods ids and mall ids, and can travel either as an Android
 * Parcel or through Java serialization. The Parcel constructor must read the fields in exactly the
 * order that writeToParcel writes them.
 */
package com.brimevex.mall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionCartBean implements Parcelable, Serializable {

    public int cart_cnt;
    public List<String> goods_ids;
    public List<Long> mall_ids;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is count, goods ids, then mall ids. The Parcel constructor reads them
        // back in the same order, and any change to one side shifts every later value.
        dest.writeInt(this.cart_cnt);
        dest.writeStringList(this.goods_ids);
        dest.writeList(this.mall_ids);
    }

    public CollectionCartBean() {
    }

    protected CollectionCartBean(Parcel in) {
        this.cart_cnt = in.readInt();
        this.goods_ids = in.createStringArrayList();
        // The list is created before readList fills it, so mall_ids is non-null after unparceling.
        this.mall_ids = new ArrayList<Long>();
        in.readList(this.mall_ids, Long.class.getClassLoader());
    }

    public static final Creator<CollectionCartBean> CREATOR = new Creator<CollectionCartBean>() {
        @Override
        public CollectionCartBean createFromParcel(Parcel source) {
            return new CollectionCartBean(source);
        }

        @Override
        public CollectionCartBean[] newArray(int size) {
            return new CollectionCartBean[size];
        }
    };
}
