// Stand-in for SmartRefreshLayout: OnRefreshListener under the shrunk name some callers use.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.api.j;

public interface c {
    void onRefresh(j refreshLayout);
}
