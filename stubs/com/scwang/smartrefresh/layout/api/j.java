// Stand-in for SmartRefreshLayout: RefreshLayout under the shrunk name some callers use.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.d;

public interface j extends RefreshLayout {
    /** setOnRefreshLoadMoreListener */
    j b(d listener);
}
