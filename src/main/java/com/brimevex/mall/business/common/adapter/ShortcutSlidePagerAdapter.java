package com.brimevex.mall.business.common.adapter;

import android.view.View;

import com.brimevex.mall.view.PagerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a sliding shortcut brick, one ready-made view per page; the owner replaces them
 * with setmViewList.
 */
public class ShortcutSlidePagerAdapter extends PagerViewAdapter {

    public ShortcutSlidePagerAdapter() {
        super(new ArrayList<View>());
    }

    public void setmViewList(List<View> viewList) {
        setViews(viewList);
    }
}
