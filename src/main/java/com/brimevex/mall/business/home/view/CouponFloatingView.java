/*
 * Provides a floating coupon view whose single text child is looked up by id once inflation
 * finishes. It is created from coupon_floating_view through the static factories and filled by
 * callers through getTextView.
 */
package com.brimevex.mall.business.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class CouponFloatingView extends LinearLayout implements ViewProvider {

    private TextView textView;

    public CouponFloatingView(Context context) {
        super(context);
    }

    public CouponFloatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponFloatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up directly rather than through ButterKnife. If the layout has no view with this
        // id, textView stays null and getTextView returns null.
        textView = (TextView) findViewById(AppResources.IdRes2.text);
    }

    @Override
    public CouponFloatingView getView() {
        return this;
    }

    /**
     * The cast requires the root of coupon_floating_view to be this class.
     */
    public static CouponFloatingView newInstance(ViewGroup parent) {
        return (CouponFloatingView) ViewInflater.inflate(parent, AppResources.LayoutRes2.coupon_floating_view);
    }

    public static CouponFloatingView newInstance(Context context) {
        return (CouponFloatingView) ViewInflater.inflate(context, AppResources.LayoutRes2.coupon_floating_view);
    }

    public TextView getTextView() {
        return textView;
    }
}
