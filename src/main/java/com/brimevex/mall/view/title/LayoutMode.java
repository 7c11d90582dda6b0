package com.brimevex.mall.view.title;

/**
 * Layout of the title bar: NORMAL, IMMERSION (transparent over the page until scrolled), XCX (a
 * mini-program style capsule holding the menu and close buttons) and NO_TITLE (buttons only). The
 * bar shows at most two menu icons; the capsule's menu lists every item.
 */
public enum LayoutMode {
    NORMAL(true, 2),
    IMMERSION(true, 2),
    XCX(false, 0),
    NO_TITLE(true, 2);

    private final boolean limitMenuCount;
    private final int maxMenuCount;

    LayoutMode(boolean limitMenuCount, int maxMenuCount) {
        this.limitMenuCount = limitMenuCount;
        this.maxMenuCount = maxMenuCount;
    }

    public boolean isLimitMenuCount() {
        return limitMenuCount;
    }

    public int getMaxMenuCount() {
        return maxMenuCount;
    }
}
