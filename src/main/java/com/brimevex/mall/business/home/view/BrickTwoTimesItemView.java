/*
 * Provides a brick cell that holds only an image: a FrameLayout inflated from home_two_item_view
 * whose single bound child is returned by getImageView.
 */
package com.brimevex.mall.business.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;

public class BrickTwoTimesItemView extends FrameLayout implements ViewProvider {
    @BindView(R2.id.imgView)
    ImageView mImageView;

    public BrickTwoTimesItemView(Context context) {
        super(context);
    }

    public BrickTwoTimesItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickTwoTimesItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The image is bound here after inflation, so it stays null on an instance made directly with
     * a constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    /**
     * Works only while the root of home_two_item_view is this class, since the inflated view is
     * cast to it.
     */
    public static BrickTwoTimesItemView newInstance(ViewGroup parent) {
        return (BrickTwoTimesItemView) ViewInflater.inflate(parent, AppResources.LayoutRes2.home_two_item_view);
    }

    public static BrickTwoTimesItemView newInstance(Context context) {
        return (BrickTwoTimesItemView) ViewInflater.inflate(context, AppResources.LayoutRes2.home_two_item_view);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    @Override
    public BrickTwoTimesItemView getView() {
        return this;
    }
}
