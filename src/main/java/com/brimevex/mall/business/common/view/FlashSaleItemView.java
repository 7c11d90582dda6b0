/*
 * A flash-sale product tile on LinearLayout with an image, two tag texts, a mark, a name, a price
 * and a struck-through market price. ButterKnife fills the fields when inflation finishes,
 * onFinishInflate then styles the market price, and callers set all content through the getters.
 * newInstance inflates the home flash-sale item layout and casts its root to this class.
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
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class FlashSaleItemView extends LinearLayout implements ViewProvider {

    @BindView(2131427927)
    ImageView mImageView;
    @BindView(2131429009)
    TextView mTvTag1;
    @BindView(2131429010)
    TextView mTvTag2;
    @BindView(2131428981)
    TextView mTvMark;
    @BindView(2131428983)
    TextView mTvName;
    @BindView(2131428992)
    TextView mTvPrice;
    @BindView(2131428982)
    TextView mTvMarketPrice;

    public FlashSaleItemView(Context context) {
        super(context);
    }

    public FlashSaleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashSaleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The strike-through must be applied after binding, because mTvMarketPrice is null until
     * ButterKnife.bind returns. setFlags overwrites every other flag on that paint and keeps only
     * strike-through and anti-alias, so later styling of that paint has to add flags rather than
     * set them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
        mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        mTvMarketPrice.getPaint().setAntiAlias(true);
    }

    /**
     * Throws ClassCastException if the inflated layout's root is not a FlashSaleItemView.
     */
    public static FlashSaleItemView newInstance(ViewGroup parent) {
        return (FlashSaleItemView) ViewInflater.inflate(parent, AppResources.layout.home_flash_sale_item_view);
    }

    public static FlashSaleItemView newInstance(Context context) {
        return (FlashSaleItemView) ViewInflater.inflate(context, AppResources.layout.home_flash_sale_item_view);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTvName() {
        return mTvName;
    }

    public TextView getTvPrice() {
        return mTvPrice;
    }

    public TextView getTvMarketPrice() {
        return mTvMarketPrice;
    }

    public TextView getTvTag1() {
        return mTvTag1;
    }

    public TextView getTvTag2() {
        return mTvTag2;
    }

    public TextView getTvMark() {
        return mTvMark;
    }

    @Override
    public FlashSaleItemView getView() {
        return this;
    }
}
