/*
 * No-data list placeholder built the same way. The newInstance factories inflate the channel
 * no-data layout from a parent ViewGroup or a Context and cast the result, which throws
 * ClassCastException unless the inflated object is a NoDataView. getView returns the widget
 * itself.
 */
package com.brimevex.mall.business.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class NoDataView extends RelativeLayout implements ViewProvider {
    public NoDataView(Context context) {
        super(context);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static NoDataView newInstance(ViewGroup root) {
        return (NoDataView) ViewInflater.inflate(root, AppResources.LayoutRes2.channel_no_data_list);
    }

    public static NoDataView newInstance(Context ct) {
        return (NoDataView) ViewInflater.inflate(ct, AppResources.LayoutRes2.channel_no_data_list);
    }

    @Override
    public NoDataView getView() {
        return this;
    }
}
