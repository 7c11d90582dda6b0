/*
 * Describes a product tag mark and turns it into an ImgMark for drawing. Known style codes pick a
 * bundled drawable with a fixed aspect ratio. Every other style except 301 gets a bitmap from
 * TagHelper, whose size sets the ratio and whose text metrics set tag spacing. Parceling carries
 * only style and text.
 */
package com.brimevex.mall.business.common.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solrato.base.binder.BaseItem;
import com.solrato.libs.ImgMark;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.helper.TagHelper;

import java.io.Serializable;

public class MarkModel implements Parcelable,BaseItem, Serializable {

    public String icon_url;
    public int style;
    public String text;
    public String id;
    public String img_url;
    public String img_ratio;
    public String icon_ratio = "";

    public MarkModel(){
    }

    /**
     * Reads in the same order writeToParcel writes, style then text; the other fields come back
     * null or zero, and icon_ratio is empty from its initializer.
     */
    protected MarkModel(Parcel in) {
        style = in.readInt();
        text = in.readString();

    }

    public static final Creator<MarkModel> CREATOR = new Creator<MarkModel>() {
        @Override
        public MarkModel createFromParcel(Parcel in) {
            return new MarkModel(in);
        }

        @Override
        public MarkModel[] newArray(int size) {
            return new MarkModel[size];
        }
    };


    public ImgMark convert2ImgConfig(){
        return convert2ImgConfig(12, 0);
    }

    public ImgMark convert2ImgConfig(int tagSize, int tagPadding){
        int resId = 0;
        double ratio = 1;
        try {
            // An empty img_ratio gives 1, and one that fails to parse also leaves 1 because the
            // exception is swallowed; for example "1.5" gives 1.5.
            ratio = TextUtils.isEmpty(img_ratio) ? 1 : Double.parseDouble(img_ratio);
        } catch (Exception e) {

        }
        if (style == 101){  //大牌保障
            resId = AppResources.DrawableRes3.icon_major_suit;
            ratio = 3.384;
        }
        else if (style == 102){ //品牌直供
            resId = AppResources.DrawableRes3.icon_brand;
            ratio = 2;
        }
        else if (style == 103){ //保税仓
            resId = AppResources.DrawableRes3.icon_haitao;
            ratio = 2.714;
        }
        Bitmap bitmap = null;
        TagHelper.MarkResult markResult = null;
        // For any style but 301 with no bundled drawable, img_url is cleared on this object
        // itself, and the ratio becomes bitmap width over height, so 60 by 20 pixels gives 3.0;
        // with no bitmap the parsed img_ratio stays.
        if (style != 301 && resId == 0){  //无法获取到本地img
            img_url = "";
            markResult = TagHelper.getInstance().createMarkResult(this);
            bitmap = markResult.bitmap;
            if (bitmap!=null)
                ratio = 1.0*bitmap.getWidth() / bitmap.getHeight();
        }

        ImgMark imgMark = new ImgMark(img_url, resId, ratio);
        imgMark.bitmap = bitmap;
        imgMark.tagType = icon_url;
        imgMark.aspectRatioText = icon_ratio;
        // Spacing and size come from the rendered text only when TagHelper built the mark, so for
        // the bundled styles and style 301 these ImgMark fields are not set here.
        if (markResult!=null){
            imgMark.tagLeftMargin = markResult.paddingH;
            imgMark.tagPadding = markResult.gap;
            imgMark.tagSize = markResult.textHeight;
        }
        return imgMark;
    }

    public int getHeightOfTag(){
        return TagHelper.getInstance().getLineHeight(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(style);
        dest.writeString(text);

    }
}
