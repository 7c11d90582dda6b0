/*
 * Holds the user-center menu answer as a list of entries, each with an icon, a link and a title;
 * Entry is Parcelable so that entries can be put into a Parcel.
 */
package com.brimevex.mall.business.my.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrato.base.response.BaseResponse2;

import java.util.List;

public class EntryResponse extends BaseResponse2{

    public Data data;

    public static class Data {
        public List<Entry> entries;
    }

    public static class Entry implements Parcelable {
        public String icon_url;
        public String link;
        public String title;
        public boolean isShowRedIcon;

        /**
         * The hash comes from concatenating the three strings, so a null field adds the text
         * "null": icon "a", link null and title "b" hash as "anullb".
         */
        @Override
        public int hashCode() {
            return (icon_url+link+title).hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only icon_url, link and title are written, in this order, and Entry(Parcel) reads
            // them back in the same order, so a new field must be added at the same position on
            // both sides.
            dest.writeString(this.icon_url);
            dest.writeString(this.link);
            dest.writeString(this.title);
        }

        public Entry() {
        }

        protected Entry(Parcel in) {
            this.icon_url = in.readString();
            this.link = in.readString();
            this.title = in.readString();
        }

        public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel source) {
                return new Entry(source);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }
}
