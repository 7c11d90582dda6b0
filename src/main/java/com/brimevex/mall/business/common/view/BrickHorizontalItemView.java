/*
 * Renders one product card in a horizontal brick. The card has an image, title, price, a
 * struck-through market price, a coin price, a sales count and button, a recommendation row, a
 * mark label and three round avatar images. Unlike the other views here, it fills its child fields
 * with ButterKnife through the @BindView annotations, and it does so in onFinishInflate before
 * styling the market price. The static factories inflate the card layout, and callers fill every
 * part through the getters.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.InflateUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;

public class BrickHorizontalItemView extends LinearLayout implements ViewProvider {
    /**
     * Each annotated id must match a view in the inflated layout, or ButterKnife.bind fails for
     * that required binding.
     */
    @BindView(2131427927)
    ImageView imageView;
    @BindView(2131429016)
    TextView tvTitle;
    @BindView(2131428992)
    TextView tvPrice;
    @BindView(2131428635)
    StackingLayout stackingLayout;
    @BindView(2131429000)
    TextView saleNum;
    @BindView(2131428999)
    TextView saleBtn;
    @BindView(2131428027)
    LinearLayout recommendLayout;
    @BindView(2131427962)
    ImageView recommendImg;
    @BindView(2131428971)
    TextView recommendText;
    @BindView(2131428954)
    TextView coinPrice;
    @BindView(2131428121)
    TextView markText;
    @BindView(2131428119)
    ImageView markImage;
    @BindView(2131427928)
    RoundImageView headPortrait1;
    @BindView(2131427929)
    RoundImageView headPortrait2;
    @BindView(2131427930)
    RoundImageView headPortrait3;
    /**
     * This market price is drawn with a line through it; that styling is set up in
     * onFinishInflate.
     */
    @BindView(2131428982)
    TextView tvMarketPrice;

    public BrickHorizontalItemView(Context context) {
        super(context);
    }

    public BrickHorizontalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickHorizontalItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before the next line, because tvMarketPrice stays null until
        // ButterKnife fills the fields from this view's own children.
        ButterKnife.bind(this, this);
        // setFlags replaces the whole flag set with strike-through plus anti-aliasing, so any
        // other paint flags set before are cleared.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvMarketPrice.getPaint().setAntiAlias(true);
    }

    /**
     * Inflates the card layout. The cast requires the layout's root element to be this class.
     */
    public static BrickHorizontalItemView newInstance(ViewGroup parent) {
        return (BrickHorizontalItemView) InflateUtils.inflate(parent, AppResources.LayoutRes2.common_brick_horizontal_item_view);
    }

    public static BrickHorizontalItemView newInstance(Context context) {
        return (BrickHorizontalItemView) InflateUtils.inflate(context, AppResources.LayoutRes2.common_brick_horizontal_item_view);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvPrice() {
        return tvPrice;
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

    public ImageView getRecommendImg() {
        return recommendImg;
    }

    public TextView getRecommendText() {
        return recommendText;
    }

    public TextView getCoinPrice() {
        return coinPrice;
    }

    public TextView getMarkText() {
        return markText;
    }

    public ImageView getMarkImage() {
        return markImage;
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

    public TextView getTvMarketPrice() {
        return tvMarketPrice;
    }

    /**
     * The narrowed return type gives callers the concrete card without a cast.
     */
    @Override
    public BrickHorizontalItemView getView() {
        return this;
    }
}
