/*
 * Declares the eight view handles of the home page list layout as public final fields that are
 * never null. The protected constructor hands the component, root and local field count to
 * ViewDataBinding, then stores each view once. V3IndexBindingImpl supplies them from the views its
 * mapBindings call found by id.
 */
package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.brimevex.mall.store.ui.HeaderBackgroundView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrato.libs.ScrollDispatcherLayout;

/**
 * Binding of the V3 home page list (fragment_v3_index): refresh layout, list, header background
 * and the floating icons.
 */
public abstract class V3IndexBinding extends ViewDataBinding {

    @NonNull
    public final View activityFloat;

    @NonNull
    public final View backTop;

    @NonNull
    public final ImageView floatIcon;

    @NonNull
    public final HeaderBackgroundView headerBackground;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View redBag;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ScrollDispatcherLayout scrollDispatcher;

    /**
     * V3IndexBindingImpl passes 0 for localFieldCount because the layout observes no variables. It
     * passes the views in the order of its sViewsWithIds slots 1 to 8, which must match the
     * parameter order here.
     */
    protected V3IndexBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View activityFloat, View backTop, ImageView floatIcon, HeaderBackgroundView headerBackground, RecyclerView recyclerView, View redBag, SmartRefreshLayout refreshLayout, ScrollDispatcherLayout scrollDispatcher) {
        super(bindingComponent, root, localFieldCount);
        this.activityFloat = activityFloat;
        this.backTop = backTop;
        this.floatIcon = floatIcon;
        this.headerBackground = headerBackground;
        this.recyclerView = recyclerView;
        this.redBag = redBag;
        this.refreshLayout = refreshLayout;
        this.scrollDispatcher = scrollDispatcher;
    }
}
