package com.github.galnobex.libs.utils.display;

import android.content.res.Resources;

/**
 * dp to px by the system display metrics.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
