/*
 * Data for one mark image: its source (url, resource id or bitmap), width-to-height ratio, and
 * optional tag icon settings. TextViewPlus accepts a mark only when it has a source, and TagView
 * reads the tag fields.
 */
package com.solrato.libs;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * 批注标签
 */
public class ImgMark {
    /** 标签文字间隔的像素*/
    public int tagPadding;
    /** 标签图片高度*/
    public int tagSize;

    /** 标签类型*/
    public String tagType;
    /** 标签图片宽高比*/
    public String aspectRatioText;


    /** 标签图片左边距*/
    public int tagLeftMargin;
    /** 图片url*/
    public String imgUrl;
    /** 图片资源id*/
    public int imgResourceId;
    /** 宽高比*/
    public double ratio = 1;
    public Bitmap bitmap;

    /**
     * Tag fields keep their defaults of zero or null, so they are set directly after construction.
     */
    public ImgMark(String imgUrl, int imgResourceId, double ratio) {
        this.imgResourceId = imgResourceId;
        this.imgUrl = imgUrl;
        this.ratio = ratio;
    }

    @Override
    @NonNull
    public String toString() {
        // Only the source fields and ratio are printed; the tag fields are left out.
        return "" +
                " imgResourceId=" + imgResourceId +
                " imgUrl=" + imgUrl +
                " ratio=" + ratio +
                " bitmap=" + bitmap;
    }
}
