// Stand-in for SmartRefreshLayout's DensityUtil: dp to px.
package com.scwang.smartrefresh.layout.g;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
