package com.solrato.base.expand;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the pull-to-refresh layout asks for the next page.
 */
public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
