/*
 * A product cell holding an image plus name, price, mark and tags text, inflated from
 * LayoutRes2.common_brick_item_view. ButterKnife fills its child fields when inflation finishes,
 * and callers reach them through the getters to bind data; the view binds no data itself.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;

public class BrickItemView extends ConstraintLayout implements ViewProvider {

    /**
     * Package-private because ButterKnife injects these fields from generated code; they stay null
     * until onFinishInflate runs.
     */
    @BindView(IdRes2.image_view)
    ImageView mImageView;
    @BindView(IdRes2.tv_name)
    TextView mTvName;
    @BindView(IdRes2.tv_price)
    TextView mTvPrice;
    @BindView(IdRes2.tv_mark)
    TextView mTvMark;
    @BindView(IdRes2.tags_text_view)
    TextView tags;

    public BrickItemView(Context context) {
        super(context);
    }

    public BrickItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This view is both the object whose fields are filled and the root searched for the ids.
        ButterKnife.bind(this, this);
    }

    /**
     * Inflates the cell layout; the cast requires that layout's root to be a BrickItemView.
     */
    public static BrickItemView newInstance(ViewGroup container) {
        return (BrickItemView)ViewInflater.inflate(container, LayoutRes2.common_brick_item_view);
    }

    public static BrickItemView newInstance(Context context) {
        return (BrickItemView)ViewInflater.inflate(context, LayoutRes2.common_brick_item_view);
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

    public TextView getTvMark() {
        return mTvMark;
    }

    public TextView getTags() { return tags; }

    @Override
    public BrickItemView getView() {
        return this;
    }

}
