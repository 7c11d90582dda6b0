/*
 * Provides an empty View inflated from its own layout. It is used as a spacer or divider item,
 * with its look coming only from that layout. The two newInstance factories inflate it with or
 * without a parent, and getView returns the view itself for the ViewProvider consumer.
 */
package com.brimevex.mall.business.common.itemview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class ItemDecorationView extends View implements ViewProvider {

    public ItemDecorationView(Context context) {
        super(context);
    }

    public ItemDecorationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDecorationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ItemDecorationView newInstance(final ViewGroup parent) {
        // The cast holds only if the inflated view is an ItemDecorationView.
        return (ItemDecorationView) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_item_decoration_view);
    }

    public static ItemDecorationView newInstance(final Context context) {
        return (ItemDecorationView) ViewInflater.inflate(context, AppResources.LayoutRes2.common_item_decoration_view);
    }

    @Override
    public ItemDecorationView getView() {
        return this;
    }
}
