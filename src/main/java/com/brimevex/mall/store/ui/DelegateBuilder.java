package com.brimevex.mall.store.ui;

import android.view.View;

/**
 * The views of the shop page header that {@link ConsumerDelegate} moves while the page scrolls:
 * the whole header, the fixed top bar, the shop info block that scrolls away, the title bar's
 * background and content, the tab row, the pages below, and optionally the sliding container.
 */
public class DelegateBuilder {

    final View headerLayout;
    final View toolbarLayout;
    final View mallInfoLayout;
    final View titleBarBackground;
    final View titleBarContent;
    final View tabLayout;
    final View contentLayout;
    SlideLayout slideLayout;

    private DelegateBuilder(View headerLayout, View toolbarLayout, View mallInfoLayout, View titleBarBackground,
                            View titleBarContent, View tabLayout, View contentLayout) {
        this.headerLayout = headerLayout;
        this.toolbarLayout = toolbarLayout;
        this.mallInfoLayout = mallInfoLayout;
        this.titleBarBackground = titleBarBackground;
        this.titleBarContent = titleBarContent;
        this.tabLayout = tabLayout;
        this.contentLayout = contentLayout;
    }

    public static DelegateBuilder create(View headerLayout, View toolbarLayout, View mallInfoLayout, View titleBarBackground,
                                         View titleBarContent, View tabLayout, View contentLayout) {
        return new DelegateBuilder(headerLayout, toolbarLayout, mallInfoLayout, titleBarBackground,
                titleBarContent, tabLayout, contentLayout);
    }

    public DelegateBuilder slideLayout(SlideLayout slideLayout) {
        this.slideLayout = slideLayout;
        return this;
    }
}
