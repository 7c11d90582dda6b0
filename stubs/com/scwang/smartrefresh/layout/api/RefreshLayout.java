// Stand-in for SmartRefreshLayout: the refresh layout as its listeners see it (real names and the shrunk names the
// callers use; SmartRefreshLayout documents what each shrunk name does).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    /** autoRefresh(delayed, duration, dragRate) */
    boolean a(int delayed, int duration, float dragRate);

    /** isRefreshing */
    boolean i();

    /** finishRefresh() */
    RefreshLayout m();

    /** finishLoadMore() */
    RefreshLayout l();

    /** autoRefresh() */
    RefreshLayout n();

    /** finishRefresh(success) */
    RefreshLayout p(boolean success);

    /** setEnableLoadMore */
    RefreshLayout n(boolean enabled);

    RefreshLayout f(boolean enabled);

    RefreshLayout i(boolean enabled);

    RefreshLayout j(boolean enabled);

    RefreshLayout k(boolean enabled);

    RefreshLayout l(boolean enabled);

    RefreshLayout m(boolean enabled);
}
