package com.brimevex.mall.util;

import android.app.Activity;
import android.text.TextUtils;

import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.utils.ShareListHelper;

/**
 * Share content of a goods page.
 */
public class ShareHelper {

    /**
     * The goods name is the share title when the page gave none.
     */
    public static ShareEntity buildShareContent(String goodsName, ShareEntity shareEntity, Activity activity) {
        if (shareEntity != null && TextUtils.isEmpty(shareEntity.getTitle())) {
            shareEntity.setTitle(goodsName);
        }
        return ShareListHelper.prepareShareEntity(shareEntity, activity);
    }
}
