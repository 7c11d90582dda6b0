/*
 * Provides a home-page brick container with a title, a subtitle, a "more" label and a
 * RecyclerView, inflated from the home_brick_common_view layout. The static factories inflate that
 * layout and cast its root, onFinishInflate binds the child views, and callers fill them through
 * the getters.
 */
package com.brimevex.mall.business.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;

public class BrickCommonView extends LinearLayout implements ViewProvider {

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tvTitle)
    TextView mTvTitle;
    @BindView(R2.id.tvSubTitle)
    TextView mTvSubTitle;
    @BindView(R2.id.tvMore)
    TextView mTvMore;

    public BrickCommonView(Context context) {
        super(context);
    }

    public BrickCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast succeeds only while the root of home_brick_common_view is a BrickCommonView; a
     * different root type throws ClassCastException here.
     */
    public static BrickCommonView newInstance(ViewGroup parent) {
        return (BrickCommonView) ViewInflater.inflate(parent, AppResources.LayoutRes2.home_brick_common_view);
    }

    public static BrickCommonView newInstance(Context context) {
        return (BrickCommonView) ViewInflater.inflate(context, AppResources.LayoutRes2.home_brick_common_view);
    }

    /**
     * Children are bound only here, so a view built with a constructor in code rather than
     * inflated keeps null child fields, and its getters return null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public TextView getTvSubTitle() {
        return mTvSubTitle;
    }

    public TextView getTvMore() {
        return mTvMore;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public BrickCommonView getView() {
        return this;
    }
}
