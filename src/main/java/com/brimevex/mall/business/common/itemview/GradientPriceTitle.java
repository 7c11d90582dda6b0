/*
 * Provides a block header with a background image, tips image, title, a "more" area and a
 * countdown row. The row holds a CountdownView, an overtime text and a trailing time text. The
 * layout is inflated by the newInstance factories, fields are bound by ButterKnife in
 * onFinishInflate, and each getter hands back one child for a binder to set. Unlike the flash-sale
 * header, this class has a single countdown row and no series selector.
 */
package com.brimevex.mall.business.common.itemview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class GradientPriceTitle extends LinearLayout implements ViewProvider {

    @BindView(2131427420)
    ImageView titleBackground;

    @BindView(2131428005)
    ImageView saleTips;

    @BindView(2131428143)
    ImageView more;

    @BindView(2131428043)
    RelativeLayout layoutMore;

    @BindView(2131428741)
    TextView titleName;

    @BindView(2131428041)
    RelativeLayout layoutTime;

    /**
     * Uses the library's CountdownView, unlike the CountdownTimeView in the flash-sale header.
     */
    @BindView(2131427603)
    CountdownView countdownView;

    @BindView(2131428989)
    TextView overTime;

    @BindView(2131429014)
    TextView timeTail;


    public GradientPriceTitle(Context context) {
        super(context);
    }

    public GradientPriceTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientPriceTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every field is required, so a layout missing any bound view makes this call fail.
        ButterKnife.bind(this, this);
    }

    /**
     * The cast holds only if the inflated view is a GradientPriceTitle.
     */
    public static GradientPriceTitle newInstance(final ViewGroup parent) {
        return (GradientPriceTitle) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_gradient_price_title);
    }

    public static GradientPriceTitle newInstance(final Context context) {
        return (GradientPriceTitle) ViewInflater.inflate(context, AppResources.LayoutRes2.common_gradient_price_title);
    }

    @Override
    public GradientPriceTitle getView() {
        return this;
    }

    public ImageView getTitleBackground() {
        return titleBackground;
    }

    public ImageView getSaleTips() {
        return saleTips;
    }

    public ImageView getMore() {
        return more;
    }

    public RelativeLayout getLayoutMore() {
        return layoutMore;
    }

    public TextView getTitleName() {
        return titleName;
    }

    public RelativeLayout getLayoutTime() {
        return layoutTime;
    }

    public CountdownView getCountdownView() {
        return countdownView;
    }

    public TextView getOverTime() {
        return overTime;
    }

    public TextView getTimeTail() {
        return timeTail;
    }
}
