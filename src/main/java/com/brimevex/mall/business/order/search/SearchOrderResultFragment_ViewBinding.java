/*
 * Binds the fragment's refresh layout, result RecyclerView and back-to-top view by id when it is
 * constructed; a missing or mistyped view fails at that point. unbind nulls those fields and drops
 * its own reference to the fragment, so a second unbind throws IllegalStateException.
 */
package com.brimevex.mall.business.order.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SearchOrderResultFragment_ViewBinding implements Unbinder {
    private SearchOrderResultFragment target;

    @UiThread
    public SearchOrderResultFragment_ViewBinding(SearchOrderResultFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.resultRecycleView = Utils.findRequiredViewAsType(source, R.id.order_list_recycler_view, "field 'resultRecycleView'", RecyclerView.class);
        target.back_top = Utils.findRequiredView(source, R.id.back_top, "field 'back_top'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchOrderResultFragment target = this.target;
        // Target is cleared before the fields, so any repeated unbind call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.resultRecycleView = null;
        target.back_top = null;
    }
}
