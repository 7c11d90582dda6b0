/*
 * Holds a brick group made of a title view, an image and a RecyclerView for the group's child
 * items, inflated from a layout resource by the static factories. onFinishInflate caches the three
 * children once, and callers configure them through the getters.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.InflateUtils;
import com.brimevex.mall.app.AppResources;

public class BrickGroupAvgLayout extends ConstraintLayout implements ViewProvider {


    private BrickItemTitle itemTitle;

    private ImageView imageView;

    private RecyclerView recyclerView;//子view容器


    public BrickGroupAvgLayout(Context context) {
        super(context);
    }

    public BrickGroupAvgLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickGroupAvgLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static BrickGroupAvgLayout newInstance(ViewGroup parent) {
        return (BrickGroupAvgLayout) InflateUtils.inflate(parent, AppResources.LayoutRes2.common_brick_group_layout_avg);
    }

    public static BrickGroupAvgLayout newInstance(Context context) {
        return (BrickGroupAvgLayout) InflateUtils.inflate(context, AppResources.LayoutRes2.common_brick_group_layout_avg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields are assigned only here, so they stay null on an instance built without
        // inflation. A child of a different type under one of these ids throws ClassCastException.
        itemTitle = (BrickItemTitle) findViewById(AppResources.IdRes2.title);
        imageView = (ImageView) findViewById(AppResources.IdRes2.image_view);
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes2.recycler_view);
    }

    public BrickItemTitle getItemTitle() {
        return itemTitle;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The covariant return type lets callers use the result as a BrickGroupAvgLayout without a
     * cast.
     */
    @Override
    public BrickGroupAvgLayout getView() {
        return this;
    }
}
