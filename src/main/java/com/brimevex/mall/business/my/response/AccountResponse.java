/*
 * Holds the user-center account answer: a Data object with a custom deposit block, a cash-card
 * flag and link, and a coin block. Custom and Coin implement Android's Parcelable so they can be
 * put into a Parcel, for example as Intent extras, while Data and the outer response do not. Each
 * parcel constructor must read fields in exactly the order writeToParcel writes them, because a
 * Parcel stores values without names.
 */
package com.brimevex.mall.business.my.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrato.base.response.BaseResponse2;

public class AccountResponse extends BaseResponse2 {
    public Data data;

    public class Data {
        public Custom custom;
        public boolean show_cash_card;
        public String cash_card_link;
        public Coin coin;
    }

    public static class Custom implements Parcelable {
        public double deposit;
        public int deposit_type;
        public String hint;
        public String link;
        public String msg;
        public String title;
        public long deadline;

        /**
         * Returns 0 because Custom holds no file descriptors; Coin's describeContents does the
         * same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is double, int, four strings, long, and Custom(Parcel) reads the
            // same sequence, so a new field must be added at the same position on both sides.
            dest.writeDouble(this.deposit);
            dest.writeInt(this.deposit_type);
            dest.writeString(this.hint);
            dest.writeString(this.link);
            dest.writeString(this.msg);
            dest.writeString(this.title);
            dest.writeLong(this.deadline);
        }

        public Custom() {
        }

        protected Custom(Parcel in) {
            this.deposit = in.readDouble();
            this.deposit_type = in.readInt();
            this.hint = in.readString();
            this.link = in.readString();
            this.msg = in.readString();
            this.title = in.readString();
            this.deadline = in.readLong();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild Custom objects; newArray
         * only allocates an array of nulls.
         */
        public static final Creator<Custom> CREATOR = new Creator<Custom>() {
            @Override
            public Custom createFromParcel(Parcel source) {
                return new Custom(source);
            }

            @Override
            public Custom[] newArray(int size) {
                return new Custom[size];
            }
        };
    }

    public static class Coin implements Parcelable {
        public long coins;
        public long money_saved;
        public String hint;
        public String msg;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Coin's order is long, long, string, string. Swapping coins and money_saved on one
            // side only would silently exchange their values, since both are longs.
            dest.writeLong(this.coins);
            dest.writeLong(this.money_saved);
            dest.writeString(this.hint);
            dest.writeString(this.msg);
        }

        public Coin() {
        }

        protected Coin(Parcel in) {
            this.coins = in.readLong();
            this.money_saved = in.readLong();
            this.hint = in.readString();
            this.msg = in.readString();
        }

        public static final Creator<Coin> CREATOR = new Creator<Coin>() {
            @Override
            public Coin createFromParcel(Parcel source) {
                return new Coin(source);
            }

            @Override
            public Coin[] newArray(int size) {
                return new Coin[size];
            }
        };
    }


}
