/*
 * A wide coupon card with a currency label, a price, a name, a subname, a date, a button text and
 * the button's layout, inflated from LayoutRes2.common_coupon_long_item_view. onFinishInflate
 * looks each child up once by id, and the getters return them for the caller to fill; the class
 * binds no coupon data itself.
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
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;

public class CouponLongItemView extends LinearLayout implements ViewProvider {

    private TextView rmb;
    private TextView couponPrice;
    private TextView name;
    private TextView subName;
    private TextView date;
    private TextView button;
    private LinearLayout btnLayout;

    public CouponLongItemView(Context context) {
        super(context);
    }

    public CouponLongItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponLongItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both factories inflate the card layout and cast its root to this class; BrickLayoutA, B and
     * C also find an instance of it by id inside their own layouts.
     */
    public static CouponLongItemView newInstance(ViewGroup container) {
        return (CouponLongItemView)ViewInflater.inflate(container, LayoutRes2.common_coupon_long_item_view);
    }

    public static CouponLongItemView newInstance(Context context) {
        return (CouponLongItemView)ViewInflater.inflate(context, LayoutRes2.common_coupon_long_item_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rmb = findViewById(IdRes2.tv_rmb);
        couponPrice = findViewById(IdRes2.tv_coupon_price);
        // name is bound to tv_fill_coupon_price and subName to tv_text, so getName and getSubName
        // return those views.
        name = findViewById(IdRes2.tv_fill_coupon_price);
        subName = findViewById(IdRes2.tv_text);
        date = findViewById(IdRes2.tv_date);
        button = findViewById(IdRes2.tv_btn);
        // btnLayout is the layout_btn container, separate from the tv_btn text that getButton
        // returns.
        btnLayout = findViewById(IdRes2.layout_btn);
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

    public TextView getButton() {
        return button;
    }

    public TextView getSubName() {
        return subName;
    }

    public TextView getDate() {
        return date;
    }

    public LinearLayout getBtnLayout() {
        return btnLayout;
    }

    @Override
    public CouponLongItemView getView() {
        return this;
    }

}
