package com.brimevex.mall.util;

import android.content.Context;

import com.brimevex.mall.utils.DisplayUtils;

/**
 * Screen size and dp conversions; see {@link DisplayUtils}.
 */
public class ScreenUtil extends DisplayUtils {

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }
}
