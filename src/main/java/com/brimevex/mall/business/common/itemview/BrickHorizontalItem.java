/*
 * Provides a horizontal product card that a binder fills in by reaching each child view through a
 * getter: image, title, prices, coupon mark, sales count, sale button, recommendation row and a
 * stack of up to three round avatars. Cards are made by the two newInstance factories, which
 * inflate a fixed layout. The fields are bound only when onFinishInflate runs, so every getter
 * returns null before that. Fields marked Nullable may be missing from the layout and then stay
 * null. ButterKnife fails the bind if any unmarked field's view is missing. The market price is
 * always drawn struck through.
 */
package com.brimevex.mall.business.common.itemview;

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
import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;

public class BrickHorizontalItem extends ConstraintLayout implements ViewProvider {

    /**
     * Nullable lets the bind succeed when the layout has no such view. The field and
     * getStackingLayout then return null, so callers must check.
     */
    @Nullable
    @BindView(2131428635)
    StackingLayout stackingLayout;

    @Nullable
    @BindView(2131427928)
    RoundImageView headPortrait1;

    @Nullable
    @BindView(2131427929)
    RoundImageView headPortrait2;

    @Nullable
    @BindView(2131427930)
    RoundImageView headPortrait3;

    @BindView(2131427927)
    ImageView imageView;

    @BindView(2131429016)
    TextViewPlus tvTitle;

    @BindView(2131428992)
    TextView tvPrice;

    @Nullable
    @BindView(2131428961)
    TextView couponMark;

    @BindView(2131429000)
    TextView saleNum;

    @BindView(2131428027)
    LinearLayout recommendLayout;

    @BindView(2131427962)
    ImageView recommendImg;

    @BindView(2131428971)
    TextView recommendText;

    @Nullable
    @BindView(2131428954)
    TextView coinPrice;

    @BindView(2131428982)
    TextView tvMarketPrice;

    @BindView(2131428386)
    TextViewPlus promotionMarkView;

    @BindView(2131429046)
    TextView txtNormalPrice;

    @BindView(2131428999)
    TextView saleBtn;

    @BindView(2131428356)
    TextView primeDiscountView;

    public BrickHorizontalItem(Context context) {
        super(context);
    }

    public BrickHorizontalItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickHorizontalItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the annotated fields to this view's own children. It must come after
        // super.onFinishInflate, when the children exist, and before any getter or the paint setup
        // below reads a field.
        ButterKnife.bind(this, this);
        // setFlags replaces the paint's whole flag set, so anti-aliasing is passed in the same
        // mask as strike-through or it would be cleared. The next line sets it once more.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvMarketPrice.getPaint().setAntiAlias(true);
    }

    /**
     * The parent is passed to the inflate helper along with the layout. The cast holds only if the
     * inflated view is a BrickHorizontalItem.
     */
    public static BrickHorizontalItem newInstance(final ViewGroup parent) {
        return (BrickHorizontalItem) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_brick_horizontal_item_view_v1_new);
    }

    public static BrickHorizontalItem newInstance(final Context context) {
        return (BrickHorizontalItem) ViewInflater.inflate(context, AppResources.LayoutRes2.common_brick_horizontal_item_view_v1_new);
    }

    @Override
    public BrickHorizontalItem getView() {
        return this;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextViewPlus getTvTitle() {
        return tvTitle;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    /**
     * Can return null when the layout lacks the coupon mark; the same holds for the other
     * Nullable-backed getters.
     */
    public TextView getCouponMark() {
        return couponMark;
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

    public TextViewPlus getPromotionMarkView() {
        return promotionMarkView;
    }

    public TextView getTxtNormalPrice() {
        return txtNormalPrice;
    }

    public TextView getPrimeDiscountView() {
        return primeDiscountView;
    }
}
