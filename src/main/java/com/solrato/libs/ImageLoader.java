/*
 * Fills an ImageView from an ImgMark; TagView passes isTag true, TextViewPlus false.
 */
package com.solrato.libs;

import android.widget.ImageView;

/**加载图片, 实际应用时将图片的加载指向APP的实际图片缓存控件*/
public interface ImageLoader {
    void loadImage(ImageView imageView, ImgMark mark,boolean isTag);
}
