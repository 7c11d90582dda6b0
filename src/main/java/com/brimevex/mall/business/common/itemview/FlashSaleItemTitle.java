/*
 * Provides the header for a flash-sale block: a background image, tips image, title, a "more"
 * area, two countdown rows and a radio group of four series buttons, each with its own wrapper
 * layout. onFinishInflate binds every field by ButterKnife, and each getter returns the bound
 * child for a binder to fill. Each countdown row pairs a layout, a CountdownTimeView and a text,
 * once in a "Hide" set and once in a plain set. Which set shows is left to the caller. Nothing
 * here reacts to input or changes state.
 */
package com.brimevex.mall.business.common.itemview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownTimeView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.solrato.base.widget.LayoutRadioGroup;
import com.brimevex.mall.app.AppResources;

public class FlashSaleItemTitle extends LinearLayout implements ViewProvider {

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

    /**
     * This and the next two fields form the "Hide" countdown set: layout, timer and text. They are
     * bound and returned separately from the plain set bound further down.
     */
    @BindView(2131428042)
    RelativeLayout layoutTimeHide;

    @BindView(2131427604)
    CountdownTimeView countdownTimeViewHide;

    @BindView(2131428990)
    TextView overTimeHide;

    /**
     * The plain countdown set: layout, timer and text. These getters carry no "Hide" in their
     * names.
     */
    @BindView(2131428041)
    RelativeLayout layoutTime;

    @BindView(2131427603)
    CountdownTimeView countdownTimeView;

    @BindView(2131428989)
    TextView overTime;

    /**
     * Radio group that holds the four series buttons declared next.
     */
    @BindView(2131428409)
    LayoutRadioGroup radioGroup;

    @BindView(2131427486)
    RadioButton serie1;

    @BindView(2131427487)
    RadioButton serie2;

    @BindView(2131427488)
    RadioButton serie3;

    @BindView(2131427489)
    RadioButton serie4;

    /**
     * Wrapper layouts that pair one to one with serie1 to serie4 by their numbering.
     */
    @BindView(2131428036)
    RelativeLayout layoutRb1;

    @BindView(2131428037)
    RelativeLayout layoutRb2;

    @BindView(2131428038)
    RelativeLayout layoutRb3;

    @BindView(2131428039)
    RelativeLayout layoutRb4;


    public FlashSaleItemTitle(Context context) {
        super(context);
    }

    public FlashSaleItemTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashSaleItemTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // No field is marked Nullable, so ButterKnife fails here if any listed view is absent from
        // the inflated layout.
        ButterKnife.bind(this, this);
    }

    /**
     * The cast holds only if the inflated view is a FlashSaleItemTitle.
     */
    public static FlashSaleItemTitle newInstance(final ViewGroup parent) {
        return (FlashSaleItemTitle) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_flash_sale_item_title);
    }

    public static FlashSaleItemTitle newInstance(final Context context) {
        return (FlashSaleItemTitle) ViewInflater.inflate(context, AppResources.LayoutRes2.common_flash_sale_item_title);
    }

    @Override
    public FlashSaleItemTitle getView() {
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

    public RelativeLayout getLayoutTimeHide() {
        return layoutTimeHide;
    }

    /**
     * Returns the timer from the "Hide" set, not the one in layoutTime.
     */
    public CountdownTimeView getCountdownViewHide() {
        return countdownTimeViewHide;
    }

    public TextView getOverTimeHide() {
        return overTimeHide;
    }

    public RelativeLayout getLayoutTime() {
        return layoutTime;
    }

    public CountdownTimeView getCountdownView() {
        return countdownTimeView;
    }

    public TextView getOverTime() {
        return overTime;
    }

    public LayoutRadioGroup getRadioGroup() {
        return radioGroup;
    }

    public RadioButton getSerie1() {
        return serie1;
    }

    public RadioButton getSerie2() {
        return serie2;
    }

    public RadioButton getSerie3() {
        return serie3;
    }

    public RadioButton getSerie4() {
        return serie4;
    }

    public RelativeLayout getLayoutRb1() {
        return layoutRb1;
    }

    public RelativeLayout getLayoutRb2() {
        return layoutRb2;
    }

    public RelativeLayout getLayoutRb3() {
        return layoutRb3;
    }

    public RelativeLayout getLayoutRb4() {
        return layoutRb4;
    }
}
