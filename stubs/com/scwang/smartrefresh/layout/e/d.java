// Stand-in for SmartRefreshLayout: OnRefreshLoadMoreListener under another shrunk name.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.a.j;

public interface d {
    void onRefresh(j refreshLayout);

    void onLoadMore(j refreshLayout);
}
