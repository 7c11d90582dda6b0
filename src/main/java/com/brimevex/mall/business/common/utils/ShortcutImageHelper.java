/*
 * Loads the share data's shareUrl into an ImageView through ImageLoader, and does nothing if the
 * data, its URL or the view is missing.
 */
package com.brimevex.mall.business.common.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.brimevex.mall.host.ShareDataProvider;
import com.brimevex.mall.utils.ImageLoader;

public class ShortcutImageHelper {

    public static void loadImageView(final ShareDataProvider.ShareData responseData, ImageView imageView){
        if (responseData != null && !TextUtils.isEmpty(responseData.shareUrl) && imageView != null) {
            ImageLoader.getInstance().displayFileOrUrl(responseData.shareUrl, imageView);
        }
    }


}
