package com.brimevex.mall.util;

import android.content.Context;

import com.brimevex.mall.utils.DisplayUtils;

/**
 * Screen size and dp conversions; see {@link DisplayUtils}.
 */
public class DensityUtil extends DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
