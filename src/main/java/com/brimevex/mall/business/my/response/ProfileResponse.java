/*
 * Holds the user profile answer: nickname, avatar, birthday, gender, location ids, mobile, the
 * wechat flag and membership fields. Data is Parcelable, and its parcel constructor must read
 * fields in the order writeToParcel writes them, since a Parcel keeps no field names.
 */
package com.brimevex.mall.business.my.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrato.base.response.BaseResponse2;

public class ProfileResponse extends BaseResponse2 {
    public Data data;
    /**
     * Set on the client: the answer was read from the cache, not the network.
     */
    public transient boolean isCache;

    public static class Data implements Parcelable {
        public String nickname;
        public String avatar;
        public String birthday;
        public int gender;//1 男 0 女
        public String signature;
        public int country_id;
        public int province_id;
        public int city_id;
        public int district_id;
        public String mobile;
        public boolean wechat;
        public boolean is_member;
        public int member_expire_at;
        public int member;
        public String member_badge;

        /**
         * Returns 0 because Data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nickname);
            dest.writeString(this.avatar);
            dest.writeString(this.birthday);
            dest.writeInt(this.gender);
            dest.writeString(this.signature);
            dest.writeInt(this.country_id);
            dest.writeInt(this.province_id);
            dest.writeInt(this.city_id);
            dest.writeInt(this.district_id);
            dest.writeString(this.mobile);
            // Each boolean travels as one byte: true is written as 1, and the constructor turns
            // any non-zero byte back into true.
            dest.writeByte(this.wechat ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_member ? (byte) 1 : (byte) 0);
            dest.writeInt(this.member_expire_at);
            dest.writeInt(this.member);
            dest.writeString(this.member_badge);
        }

        public Data() {
        }

        /**
         * Reads in write order: three strings, int, string, four ints, string, two bytes, two
         * ints, string. For example, a profile with is_member true writes byte 1, which reads back
         * as 1 != 0, that is, true.
         */
        protected Data(Parcel in) {
            this.nickname = in.readString();
            this.avatar = in.readString();
            this.birthday = in.readString();
            this.gender = in.readInt();
            this.signature = in.readString();
            this.country_id = in.readInt();
            this.province_id = in.readInt();
            this.city_id = in.readInt();
            this.district_id = in.readInt();
            this.mobile = in.readString();
            this.wechat = in.readByte() != 0;
            this.is_member = in.readByte() != 0;
            this.member_expire_at = in.readInt();
            this.member = in.readInt();
            this.member_badge = in.readString();
        }

        /**
         * Android needs this to rebuild Data from a Parcel; newArray returns an array of nulls of
         * the requested size.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
