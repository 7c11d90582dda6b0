// Stand-in for SmartRefreshLayout: listener for both pull-to-refresh and load-more (the load-more half is the
// app's own com.solrato.base.expand.OnLoadMoreListener).
package com.scwang.smartrefresh.layout.listener;

import com.solrato.base.expand.OnLoadMoreListener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
