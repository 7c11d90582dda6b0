/*
 * Empty-state placeholder for the channel page, built through the newInstance factories from
 * either a parent ViewGroup or a bare Context. Both factories inflate the channel empty-data
 * layout and cast the result, so the cast only succeeds when the inflated object is an
 * EmptyDataView. getView returns the widget itself, narrowed to its own type.
 */
package com.brimevex.mall.business.channel.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class EmptyDataView extends ConstraintLayout implements ViewProvider{
    public EmptyDataView(Context context) {
        super(context);
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static EmptyDataView newInstance(ViewGroup root) {
        return (EmptyDataView) ViewInflater.inflate(root, AppResources.LayoutRes2.channel_empty_data_view);
    }

    public static EmptyDataView newInstance(Context ct) {
        return (EmptyDataView) ViewInflater.inflate(ct, AppResources.LayoutRes2.channel_empty_data_view);
    }

    @Override
    public EmptyDataView getView() {
        return this;
    }

}
