/*
 * Provides one goods cell holding an image, a name, two tag labels and a price, inflated from
 * home_three_item_view. The static factories inflate the layout and cast its root, onFinishInflate
 * binds the five children, and callers fill them through the getters.
 */
package com.brimevex.mall.business.home.view;

import android.content.Context;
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
import com.brimevex.mall.app.R2;

public class BrickThreeTimesItemView extends LinearLayout implements ViewProvider {
    @BindView(R2.id.imgView)
    ImageView mImageView;
    @BindView(R2.id.tvName)
    TextView mTvName;
    @BindView(R2.id.tvTag1)
    TextView mTvTag1;
    @BindView(R2.id.tvTag2)
    TextView mTvTag2;
    @BindView(R2.id.tvPrice)
    TextView mTvPrice;

    public BrickThreeTimesItemView(Context context) {
        super(context);
    }

    public BrickThreeTimesItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickThreeTimesItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binding happens only after inflation, so the getters return null on an instance built
     * directly with a constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    /**
     * Both factories require the root of home_three_item_view to be this class, or the cast throws
     * ClassCastException.
     */
    public static BrickThreeTimesItemView newInstance(ViewGroup parent) {
        return (BrickThreeTimesItemView) ViewInflater.inflate(parent, AppResources.LayoutRes2.home_three_item_view);
    }

    public static BrickThreeTimesItemView newInstance(Context context) {
        return (BrickThreeTimesItemView) ViewInflater.inflate(context, AppResources.LayoutRes2.home_three_item_view);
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

    public TextView getTvTag1() {
        return mTvTag1;
    }

    public TextView getTvTag2() {
        return mTvTag2;
    }

    /**
     * Returns the cell itself, so a ViewProvider consumer adds this object directly.
     */
    @Override
    public BrickThreeTimesItemView getView() {
        return this;
    }
}
