/*
 * Wraps a single image for one item of a brick group. The factories inflate a layout resource
 * whose root must be this class, and onFinishInflate caches its image view so callers can load
 * into it through getImageView.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.InflateUtils;
import com.brimevex.mall.app.AppResources;

public class BrickGroupItemView extends ConstraintLayout implements ViewProvider {

    private ImageView imageView;

    public BrickGroupItemView(Context context) {
        super(context);
    }

    public BrickGroupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickGroupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static BrickGroupItemView newInstance(ViewGroup parent) {
        return (BrickGroupItemView) InflateUtils.inflate(parent, AppResources.LayoutRes2.common_brick_group_item_view);
    }

    public static BrickGroupItemView newInstance(Context context) {
        return (BrickGroupItemView) InflateUtils.inflate(context, AppResources.LayoutRes2.common_brick_group_item_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is the field's only assignment, so getImageView returns null until the layout has
        // been inflated.
        imageView = (ImageView) findViewById(AppResources.IdRes2.image_view);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The narrowed return type saves callers a cast when they need this class back from getView.
     */
    @Override
    public BrickGroupItemView getView() {
        return this;
    }
}
