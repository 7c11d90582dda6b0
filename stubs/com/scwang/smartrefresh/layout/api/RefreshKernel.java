// Stand-in for SmartRefreshLayout: what a header or footer may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /** requestDrawBackgroundForHeader */
    RefreshKernel a(int backgroundColor);

    /** requestDrawBackgroundForFooter */
    RefreshKernel b(int backgroundColor);

    /** requestRemeasureHeightForHeader */
    RefreshKernel c();

    /** requestRemeasureHeightForFooter */
    RefreshKernel d();

    /** requestHeaderNeedTouchEventWhenRefreshing */
    RefreshKernel a(boolean request);

    /** requestFooterNeedTouchEventWhenLoading */
    RefreshKernel b(boolean request);
}
