package com.brimevex.mall.adapter;

import android.content.Context;

import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.view.LimitScrollerView;

import java.util.List;

/**
 * The open group orders as rows of the goods page's ticker (older goods page): the rows of
 * GroupBuyScrollerAdapter.
 */
public class LimitScrollAdapter extends GroupBuyScrollerAdapter {

    public LimitScrollAdapter(Context context, LimitScrollerView scroller) {
        super(context, scroller);
    }

    public void setData(List<GroupOrdersEntity.GroupOrdersItem> items) {
        setItems(items);
    }

    /**
     * The ticker these rows scroll in.
     */
    public LimitScrollerView getAutoScroller() {
        return getScroller();
    }
}
