/*
 * A plain RecyclerView that can be inflated from LayoutRes2.common_recyclerview and handed out as
 * a ViewProvider; it adds no behaviour of its own, so the caller sets any layout manager or
 * adapter.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources.LayoutRes2;

public class CommonRecyclerView extends RecyclerView implements ViewProvider {

    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both factories cast the inflated root, so common_recyclerview must have this class as its
     * root element.
     */
    public static CommonRecyclerView newInstance(ViewGroup container) {
        return (CommonRecyclerView)ViewInflater.inflate(container, LayoutRes2.common_recyclerview);
    }

    public static CommonRecyclerView newInstance(Context context) {
        return (CommonRecyclerView)ViewInflater.inflate(context, LayoutRes2.common_recyclerview);
    }

    @Override
    public CommonRecyclerView getView() {
        return this;
    }

}
