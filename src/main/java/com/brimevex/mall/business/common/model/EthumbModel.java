/*
 * An image reference and its ratio, both strings, that can be passed through an Android Parcel or
 * through Java serialization.
 */
package com.brimevex.mall.business.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;

public class EthumbModel implements Parcelable, Bindable, Serializable {
    public String img;
    public String ratio;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.ratio);
    }

    public EthumbModel() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, img and then ratio; changing
     * only one of the two orders would swap the values.
     */
    protected EthumbModel(Parcel in) {
        this.img = in.readString();
        this.ratio = in.readString();
    }

    /**
     * The static CREATOR is the field Android looks up to rebuild this type from a Parcel.
     */
    public static final Parcelable.Creator<EthumbModel> CREATOR = new Parcelable.Creator<EthumbModel>() {
        @Override
        public EthumbModel createFromParcel(Parcel source) {
            return new EthumbModel(source);
        }

        @Override
        public EthumbModel[] newArray(int size) {
            return new EthumbModel[size];
        }
    };
}
