/*
 * Binds the sort bar widgets inside a SortDataView to that view's fields, and clears them again.
 * The constructor finds each widget by id under the source view and writes it into the target's
 * fields. unbind nulls the same fields and may run only once per binding.
 */
package com.brimevex.mall.business.channel.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * 排序
 *
 */
public class SortDataView_ViewBinding implements Unbinder {
    private SortDataView target;

    @UiThread
    public SortDataView_ViewBinding(SortDataView target) {
        // Uses the target itself as the search root, so every id must lie within the
        // SortDataView's own view hierarchy.
        this(target, target);
    }

    @UiThread
    public SortDataView_ViewBinding(SortDataView target, View source) {
        this.target = target;

        // Throws if an id is missing or its view has another class, naming the quoted field in the
        // message.
        target.comprehensiveView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comprehensive, "field 'comprehensiveView'", TextView.class);
        target.salesView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sales_volume, "field 'salesView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sort_title, "field 'priceView'", TextView.class);
        target.priceLayout = Utils.findRequiredViewAsType(source,
                AppResources.ViewIds.price_layout, "field 'priceLayout'", LinearLayout.class);
        target.sort_up = Utils.findRequiredViewAsType(source,
                AppResources.ViewIds.sort_up, "field 'sort_up'", ImageView.class);
        target.sort_down = Utils.findRequiredViewAsType(source,
                AppResources.ViewIds.sort_down, "field 'sort_down'", ImageView.class);
        target.freshView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.fresh, "field 'freshView'", TextView.class);
        target.filterView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.filter, "field 'filterView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SortDataView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any second unbind call hit the exception above.
        this.target = null;

        target.comprehensiveView = null;
        target.salesView = null;
        target.priceView = null;
        target.priceLayout = null;
        target.sort_up = null;
        target.sort_down = null;
        target.freshView = null;
        target.filterView = null;
    }
}
