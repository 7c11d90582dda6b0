// Stand-in for SmartRefreshLayout's DensityUtil: dp to px.
package com.scwang.smartrefresh.layout.g;

import android.content.res.Resources;

public class c {
    /** dp2px */
    public static int a(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
