/*
 * Binds five child views of a BrickItemView into its fields and later clears them. The constructor
 * looks up each view by id under a source view and assigns it to the target; unbind nulls those
 * fields and drops the target, so each binding can be unbound once.
 */
package com.brimevex.mall.business.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class BrickItemView_ViewBinding implements Unbinder {
    private BrickItemView target;

    @UiThread
    public BrickItemView_ViewBinding(BrickItemView target) {
        // Uses the item view itself as the root for the id lookups.
        this(target, target);
    }

    @UiThread
    public BrickItemView_ViewBinding(BrickItemView target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type.
        target.mImageView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.image_view, "field 'mImageView'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_name, "field 'mTvName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvMark = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_mark, "field 'mTvMark'", TextView.class);
        // The tags id comes from a different id table than the other four.
        target.tags = Utils.findRequiredViewAsType(source, AppResources.IdRes2.tags_text_view, "field 'tags'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BrickItemView target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTvName = null;
        target.mTvPrice = null;
        target.mTvMark = null;
        target.tags = null;
    }
}
