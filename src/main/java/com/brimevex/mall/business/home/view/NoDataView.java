/*
 * Provides a RelativeLayout placeholder inflated from no_data_list. It binds no children and
 * exposes only itself through getView, so callers add it as it is.
 */
package com.brimevex.mall.business.home.view;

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

    /**
     * Both factories cast the inflated root, so no_data_list must have a NoDataView root.
     */
    public static NoDataView newInstance(ViewGroup parent){
        return (NoDataView) ViewInflater.inflate(parent, AppResources.LayoutRes2.no_data_list);
    }
    public static NoDataView newInstance(Context context){
        return (NoDataView) ViewInflater.inflate(context, AppResources.LayoutRes2.no_data_list);
    }

    @Override
    public NoDataView getView() {
        return this;
    }
}
