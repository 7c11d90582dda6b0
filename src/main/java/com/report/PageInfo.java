package com.report;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page instance in the report chain: name, per-visit id and key param. reported marks that a
 * page view was already sent under pageId, so the next one needs a fresh id. Parcelable because
 * fragments receive their host's page in their arguments (OrderlistFragment "key_page_info").
 */
public class PageInfo implements Parcelable {
    public String pageName;
    public String pageId;
    public String keyParam;
    public boolean reported;

    public PageInfo() {
    }

    public PageInfo(String pageName, String pageId, String keyParam) {
        this.pageName = pageName;
        this.pageId = pageId;
        this.keyParam = keyParam;
    }

    protected PageInfo(Parcel in) {
        pageName = in.readString();
        pageId = in.readString();
        keyParam = in.readString();
        reported = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageName);
        dest.writeString(pageId);
        dest.writeString(keyParam);
        dest.writeByte((byte) (reported ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PageInfo{" +
                "pageName='" + pageName + '\'' +
                ", pageId='" + pageId + '\'' +
                ", keyParam='" + keyParam + '\'' +
                ", reported=" + reported +
                '}';
    }
}
