/*
 * A short coupon row: once its layout finishes inflating, it looks up its price, currency, name,
 * subtitle, button, date and button-container children with findViewById and keeps them in fields.
 * Callers create it through newInstance and fill it by writing to the TextViews the getters
 * return; the class sets no text itself. The fields stay null until onFinishInflate runs, so a
 * view built with a constructor alone, not from the layout, returns null from every getter.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class CouponShortItemView extends LinearLayout implements ViewProvider {

    private TextView couponPrice;
    private TextView rmb;
    private TextView name;
    private TextView subName;
    private TextView button;
    private TextView date;
    private ViewGroup btnLayout;

    public CouponShortItemView(Context context) {
        super(context);
    }

    public CouponShortItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponShortItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast works only if the layout's root element is this class; any other root throws
     * ClassCastException here.
     */
    public static CouponShortItemView newInstance(ViewGroup parent) {
        return (CouponShortItemView) ViewInflater.inflate(parent, AppResources.layout.common_coupon_short_item_view);
    }

    public static CouponShortItemView newInstance(Context context) {
        return (CouponShortItemView) ViewInflater.inflate(context, AppResources.layout.common_coupon_short_item_view);
    }

    /**
     * findViewById returns null for an id the layout lacks, so a missing child does not fail here
     * but shows up later as a null from its getter.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rmb = findViewById(AppResources.id.tv_rmb);
        couponPrice = findViewById(AppResources.id.tv_coupon_price);
        name = findViewById(AppResources.id.tv_fill_coupon_price);
        subName = findViewById(AppResources.id.tv_title);
        button = findViewById(AppResources.id.tv_btn);
        date = findViewById(AppResources.id.tv_date);
        btnLayout = findViewById(AppResources.id.layout_btn);
    }

    public TextView getRmb() {
        return rmb;
    }

    public TextView getCouponPrice() {
        return couponPrice;
    }

    public TextView getName() {
        return name;
    }

    public TextView getSubName() {
        return subName;
    }

    public TextView getButton() {
        return button;
    }

    public TextView getDate() {
        return date;
    }

    @Override
    public CouponShortItemView getView() {
        return this;
    }
}
