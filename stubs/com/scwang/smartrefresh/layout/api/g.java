// Stand-in for SmartRefreshLayout: the shrunk name of RefreshHeader that some callers use.
package com.scwang.smartrefresh.layout.api;

public interface g extends RefreshInternal {
}
