package com.brimevex.mall.view.title.callback;

/**
 * Tap on an area of the title bar (back arrow, title, menu icon).
 */
public interface ClickCallback {
    void onClick();
}
