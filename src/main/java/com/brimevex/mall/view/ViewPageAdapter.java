package com.brimevex.mall.view;

import android.view.View;

import java.util.List;

/**
 * Pages a fixed list of ready-made views (the share pages' posters); the same as
 * PagerViewAdapter.
 */
public class ViewPageAdapter extends PagerViewAdapter {

    public ViewPageAdapter(List<View> views) {
        super(views);
    }
}
