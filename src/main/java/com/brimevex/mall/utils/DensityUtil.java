package com.brimevex.mall.utils;

import android.content.Context;

/**
 * Screen size and dp conversions; see {@link DisplayUtils}.
 */
public class DensityUtil extends DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
