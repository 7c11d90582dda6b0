// Stand-in for SmartRefreshLayout: OnRefreshLoadMoreListener under the shrunk name some callers use.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.j;

public interface d {
    void onRefresh(j refreshLayout);

    void onLoadMore(j refreshLayout);
}
