// Stand-in for SmartRefreshLayout's DensityUtil (older shrunk name): dp to px.
package com.scwang.smartrefresh.layout.f;

public class c {
    /** dp2px */
    public static int a(float dpValue) {
        return com.scwang.smartrefresh.layout.g.c.a(dpValue);
    }
}
