/*
 * A block combining a BrickItemTitle header, a RecyclerView, a long coupon card and a container
 * for short coupons, inflated from LayoutRes2.common_brick_layout_a. onFinishInflate resolves the
 * four children by id once, and callers bind data through the getters; the class holds no data or
 * logic of its own.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;

public class BrickLayoutA extends LinearLayout implements ViewProvider {

    private BrickItemTitle itemTitle;
    private RecyclerView recyclerView;
    private CouponLongItemView couponView;
    private LinearLayout couponContainer;

    public BrickLayoutA(Context context) {
        super(context);
    }

    public BrickLayoutA(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickLayoutA(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both factories inflate the same layout; the cast requires its root to be this class.
     */
    public static BrickLayoutA newInstance(ViewGroup container) {
        return (BrickLayoutA)ViewInflater.inflate(container, LayoutRes2.common_brick_layout_a);
    }

    public static BrickLayoutA newInstance(Context context) {
        return (BrickLayoutA)ViewInflater.inflate(context, LayoutRes2.common_brick_layout_a);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups wait for inflation because the children do not exist before it; until then
        // every getter returns null.
        itemTitle = findViewById(IdRes2.brick_item_title);
        recyclerView = findViewById(IdRes2.recycler_view);
        couponView = findViewById(IdRes2.coupon_long_item_view);
        couponContainer = findViewById(IdRes2.coupon_short_container);
    }

    public BrickItemTitle getItemTitle() {
        return itemTitle;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public CouponLongItemView getCouponView() {
        return couponView;
    }

    /**
     * Callers add short coupon views here; this class never fills it.
     */
    public LinearLayout getCouponContainer() {
        return couponContainer;
    }

    @Override
    public BrickLayoutA getView() {
        return this;
    }
}
