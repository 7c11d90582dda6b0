package com.brimevex.mall.business.home;

/**
 * Implemented by a tab's fragment that reacts when its bottom tab is tapped twice while selected
 * (scroll back to the top, or refresh once already there).
 */
public interface BottomDoubleClickCallBack {

    void onBottomDoubleClick();
}
