package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新事件监听器
 * Listener for refresh event of {@link RefreshLayout}
 */

public interface OnRefreshListener {

    /**
     * Gets the layout that fired, so one listener can serve several.
     */
    void onRefresh(RefreshLayout refreshLayout);

}
