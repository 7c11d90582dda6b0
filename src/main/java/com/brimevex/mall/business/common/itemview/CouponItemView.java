/*
 * Wraps an inflated coupon row and exposes two children: a long coupon view and a container for
 * short coupons. Instances come from the newInstance factories, and the two references are looked
 * up once in onFinishInflate, so both getters return null until inflation finishes.
 */
package com.brimevex.mall.business.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.view.CouponLongItemView;

public class CouponItemView extends LinearLayout implements ViewProvider {

    private CouponLongItemView couponView;
    private LinearLayout couponContainer;

    public CouponItemView(Context context) {
        super(context);
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static CouponItemView newInstance(final ViewGroup parent) {
        return (CouponItemView) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_coupon_item_view);
    }

    public static CouponItemView newInstance(final Context context) {
        return (CouponItemView) ViewInflater.inflate(context, AppResources.LayoutRes2.common_coupon_item_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Plain findViewById lookups do not fail on a missing id. A layout without these children
        // leaves the fields null with no error.
        couponView = findViewById(AppResources.IdRes2.coupon_long_item_view);
        couponContainer = findViewById(AppResources.IdRes2.coupon_short_container);
    }

    @Override
    public CouponItemView getView() {
        return this;
    }

    public CouponLongItemView getCouponView() {
        return couponView;
    }

    public LinearLayout getCouponContainer() {
        return couponContainer;
    }
}
