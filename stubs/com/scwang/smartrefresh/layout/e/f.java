// Stand-in for SmartRefreshLayout: SimpleMultiPurposeListener under the shrunk name some callers use.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class f {
    public void onHeaderPulling(g header, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    public void onHeaderReleasing(g header, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    public void onRefresh(j refreshLayout) {
    }

    public void onStateChanged(j refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
