/*
 * A horizontal flash-sale product card built on ConstraintLayout. After inflation, ButterKnife
 * fills its fields with the image, title, price, coin price, coupon mark, a stock progress bar, a
 * stacking layout, sale count and button, a recommendation row with three round head images plus
 * its own image and text, promotion text and a market price. onFinishInflate also gives the market
 * price a strike-through paint; callers set every other piece of content through the getters.
 * newInstance inflates the shared layout, and none of the fields can be used until that inflation
 * has run.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.widget.TextProgressBar;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;

public class FlashSaleHorizontalItemView extends ConstraintLayout implements ViewProvider {

    @BindView(2131427927)
    ImageView imageView;
    @BindView(2131429016)
    TextView title;
    @BindView(2131428992)
    TextView price;
    @BindView(2131428954)
    TextView coinPrice;
    @BindView(2131428961)
    TextView couponMark;
    /**
     * This field is exposed through getTextProgressBar, not through a getter named after the
     * field.
     */
    @BindView(2131429007)
    TextProgressBar pbStocks;
    @BindView(2131428635)
    StackingLayout stackingLayout;
    @BindView(2131429000)
    TextView saleNum;
    @BindView(2131428999)
    TextView saleBtn;
    @BindView(2131428027)
    LinearLayout recommendLayout;
    @BindView(2131427928)
    RoundImageView headPortrait1;
    @BindView(2131427929)
    RoundImageView headPortrait2;
    @BindView(2131427930)
    RoundImageView headPortrait3;
    @BindView(2131427962)
    RoundImageView recommendImg;
    @BindView(2131428971)
    TextView recommendText;
    @BindView(2131428709)
    TextView promotionText;
    @BindView(2131428982)
    TextView marketPrice;

    public FlashSaleHorizontalItemView(Context context) {
        super(context);
    }

    public FlashSaleHorizontalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashSaleHorizontalItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binding has to come first: marketPrice is null until ButterKnife.bind fills it, so touching
     * its paint before that line would throw NullPointerException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
        // setFlags replaces the paint's whole flag set and leaves only strike-through and
        // anti-alias, so any flag set on that paint before this call is dropped. The flags live on
        // the TextView's own paint, so they stay in place across later setText calls.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        marketPrice.getPaint().setAntiAlias(true);
    }

    /**
     * The cast assumes the layout's root is this class; any other root throws ClassCastException.
     */
    public static FlashSaleHorizontalItemView newInstance(ViewGroup parent) {
        return (FlashSaleHorizontalItemView) ViewInflater.inflate(parent, AppResources.layout.common_flash_sale_horizontal_item_view);
    }

    public static FlashSaleHorizontalItemView newInstance(Context context) {
        return (FlashSaleHorizontalItemView) ViewInflater.inflate(context, AppResources.layout.common_flash_sale_horizontal_item_view);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getCoinPrice() {
        return coinPrice;
    }

    public TextView getCouponMark() {
        return couponMark;
    }

    public TextProgressBar getTextProgressBar() {
        return pbStocks;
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

    public RoundImageView getRecommendImg() {
        return recommendImg;
    }

    public TextView getRecommendText() {
        return recommendText;
    }

    public TextView getPromotionText() {
        return promotionText;
    }

    public TextView getMarketPrice() {
        return marketPrice;
    }

    @Override
    public FlashSaleHorizontalItemView getView() {
        return this;
    }
}
