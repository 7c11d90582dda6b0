package com.brimevex.mall.business.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A channel tab at the top of the home page. type: 1 the home feed, 2 a channel (value is its id),
 * 3 an H5 page (value is its URL), 4 a native series page (value is the series id). The tab may
 * bring its own background image and text colours.
 */
public class HomeNavEntity implements Parcelable, Serializable {

    private String label;
    private String value;
    private int type;
    public String bg_image;
    public String text_color;
    public String select_text_color;

    public HomeNavEntity() {
    }

    protected HomeNavEntity(Parcel in) {
        label = in.readString();
        value = in.readString();
        type = in.readInt();
        bg_image = in.readString();
        text_color = in.readString();
        select_text_color = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
        dest.writeInt(type);
        dest.writeString(bg_image);
        dest.writeString(text_color);
        dest.writeString(select_text_color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeNavEntity> CREATOR = new Creator<HomeNavEntity>() {
        @Override
        public HomeNavEntity createFromParcel(Parcel in) {
            return new HomeNavEntity(in);
        }

        @Override
        public HomeNavEntity[] newArray(int size) {
            return new HomeNavEntity[size];
        }
    };
}
