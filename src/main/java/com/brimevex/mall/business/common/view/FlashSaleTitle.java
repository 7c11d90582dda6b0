/*
 * A flash-sale header on LinearLayout that only exposes its children. These are a background
 * image, a tips image, a title text, and a more image with its own layout. There are also two
 * parallel timer groups, each made of a RelativeLayout, a CountdownTimeView and a text, and a
 * LayoutRadioGroup with four radio buttons, each paired with a RelativeLayout. ButterKnife fills
 * every field in onFinishInflate, so nothing is available before inflation finishes. The class
 * sets no text, visibility, checked state or listener; callers choose which timer group shows and
 * which button is checked by working on what the getters return.
 */
package com.brimevex.mall.business.common.view;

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

public class FlashSaleTitle extends LinearLayout implements ViewProvider {

        @BindView(2131427420)
        ImageView titleBackground;
        @BindView(2131428005)
        ImageView saleTips;
        @BindView(2131428143)
        ImageView more;
        @BindView(2131428741)
        TextView titleName;
        @BindView(2131428043)
        RelativeLayout layoutMore;
        /**
         * The Hide-suffixed layout, countdown and text form a second set beside layoutTime,
         * countdownTimeView and overTime; this class neither links nor toggles the two sets, so
         * callers must keep them consistent.
         */
        @BindView(2131428042)
        RelativeLayout layoutTimeHide;
        @BindView(2131427604)
        CountdownTimeView countdownTimeViewHide;
        @BindView(2131428990)
        TextView overTimeHide;
        @BindView(2131428041)
        RelativeLayout layoutTime;
        @BindView(2131427603)
        CountdownTimeView countdownTimeView;
        @BindView(2131428989)
        TextView overTime;
        @BindView(2131428409)
        LayoutRadioGroup radioGroup;

        /**
         * serie1 to serie4 pair by number with layoutRb1 to layoutRb4 below. Nothing in this class
         * ties a button to its layout, so the inflated layout and the callers have to keep that
         * pairing.
         */
        @BindView(2131427486)
        RadioButton serie1;
        @BindView(2131427487)
        RadioButton serie2;
        @BindView(2131427488)
        RadioButton serie3;
        @BindView(2131427489)
        RadioButton serie4;

        @BindView(2131428036)
        RelativeLayout layoutRb1;
        @BindView(2131428037)
        RelativeLayout layoutRb2;
        @BindView(2131428038)
        RelativeLayout layoutRb3;
        @BindView(2131428039)
        RelativeLayout layoutRb4;

        public FlashSaleTitle(Context context) {
                super(context);
        }

        public FlashSaleTitle(Context context, @Nullable AttributeSet attrs) {
                super(context, attrs);
        }

        public FlashSaleTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
        }

        /**
         * ButterKnife throws if any of the twenty annotated views is missing from the layout or
         * has a type other than its field's, so removing or retyping a child means changing its
         * field too.
         */
        @Override
        protected void onFinishInflate() {
                super.onFinishInflate();
                ButterKnife.bind(this, this);
        }

        public static FlashSaleTitle newInstance(ViewGroup parent) {
                return (FlashSaleTitle) ViewInflater.inflate(parent, AppResources.layout.common_flash_sale_title);
        }

        public static FlashSaleTitle newInstance(Context context) {
                return (FlashSaleTitle) ViewInflater.inflate(context, AppResources.layout.common_flash_sale_title);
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
         * This getter is named getCountdownViewHide while its field is countdownTimeViewHide;
         * getCountdownView likewise returns countdownTimeView.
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

        @Override
        public FlashSaleTitle getView() {
                return this;
        }
}
