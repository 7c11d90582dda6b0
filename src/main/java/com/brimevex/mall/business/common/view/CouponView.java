/*
 * A coupon block that holds one long coupon item and a RecyclerView, both filled by ButterKnife
 * from the annotated fields once the layout finishes inflating. Callers get it through newInstance
 * and reach the two children through the getters to set data and an adapter; the class keeps no
 * other state.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class CouponView extends LinearLayout implements ViewProvider {

    @BindView(2131427609)
    CouponLongItemView couponLongItemView;
    @BindView(2131428430)
    RecyclerView mRecyclerView;

    public CouponView(Context context) {
        super(context);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binding has to wait until the children exist. ButterKnife throws if a required annotated
     * view is not found, so a layout change that drops either child fails here rather than as a
     * later null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    public static CouponView newInstance(ViewGroup parent) {
        return (CouponView) ViewInflater.inflate(parent, AppResources.layout.common_coupon_view);
    }

    public static CouponView newInstance(Context context) {
        return (CouponView) ViewInflater.inflate(context, AppResources.layout.common_coupon_view);
    }

    public CouponLongItemView getCouponLongItemView() {
        return couponLongItemView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public CouponView getView() {
        return this;
    }
}
