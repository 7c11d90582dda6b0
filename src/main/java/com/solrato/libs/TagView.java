/*
 * A FrameLayout that stacks an optional full-size bitmap background and an optional tag icon at
 * tagLeftMargin, centered vertically within tagHeight. TextViewPlus creates one when a mark has
 * both tagType and aspectRatioText. It sets the loader and height before calling setTagConfig,
 * because setTagConfig reads both right away.
 */
package com.solrato.libs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**由背景图片和标签图片组成的标签View*/
public class TagView extends FrameLayout {
    private int tagHeight;
    private ImageLoader imgLoader;
    public TagView(@NonNull Context context) {
        super(context);
    }

    public void setTagHeight(int tagHeight) {
        this.tagHeight = tagHeight;
    }

    public void setImgLoader(ImageLoader imgLoader) {
        this.imgLoader = imgLoader;
    }

    /**
     * Each call adds new children; the background is drawn only from an in-memory bitmap and is
     * never passed to the loader.
     */
    public void setTagConfig(final ImgMark imgMark) {
        if (imgMark.bitmap!=null){
            ImageView bitmapImg=new ImageView(getContext());
            addView(bitmapImg,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            bitmapImg.setScaleType(ImageView.ScaleType.FIT_XY);
            bitmapImg.setImageBitmap(imgMark.bitmap);
        }

        // 显示图片Tag
        if (!TextUtils.isEmpty(imgMark.tagType))
        {
            float aspectRatio=-1;
            try
            {
                // A null or non-numeric text throws, the exception is ignored and aspectRatio
                // stays -1, so the tag is skipped.
                aspectRatio = Float.parseFloat(imgMark.aspectRatioText);
            }
            catch (Exception ignored)
            {
            }
            if (aspectRatio<=0)
            {
                return;
            }
            ImageView img=new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            //根据宽高比得到img的宽高
            int width = (int) (imgMark.tagSize * aspectRatio);
            int height = imgMark.tagSize;
            LayoutParams frameLayoutParams = new LayoutParams(width, height);
            frameLayoutParams.leftMargin = imgMark.tagLeftMargin;

            //tag图标在标签高度内垂直居中
            frameLayoutParams.topMargin = (tagHeight - imgMark.tagSize) / 2;

            addView(img, frameLayoutParams);
            //加载图片
            if (imgLoader != null) {
                // The loader receives the whole mark with isTag true.
                imgLoader.loadImage(img, imgMark,true);
            }
        }

    }
}
