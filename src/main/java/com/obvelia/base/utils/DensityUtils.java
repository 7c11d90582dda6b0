package com.obvelia.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to px by the context's display metrics.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
