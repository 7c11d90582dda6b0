// Stand-in for SmartRefreshLayout: how a header or footer follows the pull (moves with it, or is stretched by it).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
