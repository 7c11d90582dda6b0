/*
 * A product card on ConstraintLayout. It has an image, a title, a MultiItemProgress price
 * gradient, a stacking layout, a sale count and button, and a recommendation part made of a root
 * view, a row layout, three round head images, an image and a text. ButterKnife fills the fields
 * when inflation ends. No paint, text or visibility is changed here, so all content and all
 * show/hide decisions come from callers through the getters. newInstance inflates the gradient
 * price item layout and casts its root to this class.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.MultiItemProgress;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;

public class GradientPriceItemView extends ConstraintLayout implements ViewProvider {

        @BindView(2131427927)
        ImageView imageView;
        @BindView(2131429016)
        TextView title;
        @BindView(2131428345)
        MultiItemProgress priceGradient;
        @BindView(2131428635)
        StackingLayout stackingLayout;
        @BindView(2131429000)
        TextView saleNum;
        @BindView(2131428999)
        TextView saleBtn;
        /**
         * Typed as a plain View, so without a cast callers can use only View methods on it, such
         * as visibility or click handling.
         */
        @BindView(2131428035)
        View recommendRootView;
        @BindView(2131428027)
        LinearLayout recommendLayout;
        @BindView(2131427928)
        RoundImageView headPortrait1;
        @BindView(2131427929)
        RoundImageView headPortrait2;
        @BindView(2131427930)
        RoundImageView headPortrait3;
        /**
         * Declared as ImageView, so the binding accepts any ImageView subclass in the layout, and
         * getRecommendImg returns it with that declared type.
         */
        @BindView(2131427962)
        ImageView recommendImg;
        @BindView(2131428971)
        TextView recommendText;

        public GradientPriceItemView(Context context) {
                super(context);
        }

        public GradientPriceItemView(Context context, @Nullable AttributeSet attrs) {
                super(context, attrs);
        }

        public GradientPriceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
        }

        /**
         * ButterKnife treats all thirteen annotated views as required; a missing or wrongly typed
         * one throws during this bind instead of leaving a null field.
         */
        @Override
        protected void onFinishInflate() {
                super.onFinishInflate();
                ButterKnife.bind(this, this);
        }

        /**
         * Casts the inflated root; the layout must have this class as its root, or a
         * ClassCastException follows.
         */
        public static GradientPriceItemView newInstance(ViewGroup parent) {
                return (GradientPriceItemView) ViewInflater.inflate(parent, AppResources.layout.common_gradient_price_item_view);
        }

        public static GradientPriceItemView newInstance(Context context) {
                return (GradientPriceItemView) ViewInflater.inflate(context, AppResources.layout.common_gradient_price_item_view);
        }

        public ImageView getImageView() {
                return imageView;
        }

        public TextView getTitle() {
                return title;
        }

        public StackingLayout getStackingLayout() {
                return stackingLayout;
        }

        public TextView getSaleNum() {
                return saleNum;
        }

        public TextView getSaleBtn() {
                return saleBtn;
        }

        public LinearLayout getRecommendLayout() {
                return recommendLayout;
        }

        public RoundImageView getHeadPortrait1() {
                return headPortrait1;
        }

        public RoundImageView getHeadPortrait2() {
                return headPortrait2;
        }

        public RoundImageView getHeadPortrait3() {
                return headPortrait3;
        }

        public ImageView getRecommendImg() {
                return recommendImg;
        }

        public TextView getRecommendText() {
                return recommendText;
        }

        public MultiItemProgress getPriceGradient() {
                return priceGradient;
        }

        public View getRecommendRootView() {
                return recommendRootView;
        }

        @Override
        public GradientPriceItemView getView() {
                return this;
        }
}
