// Stand-in for SmartRefreshLayout: a refresh header (also reachable under its shrunk names api.g and a.g).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal, g, com.scwang.smartrefresh.layout.a.g {
}
