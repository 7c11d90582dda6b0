// Stand-in for SmartRefreshLayout: a load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** setNoMoreData: shows that nothing more can be loaded; true if the footer handles it. */
    boolean a(boolean noMoreData);
}
