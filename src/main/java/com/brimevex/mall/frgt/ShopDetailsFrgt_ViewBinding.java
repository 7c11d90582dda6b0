/*
 * Binds the single pull-to-refresh list view of a ShopDetailsFrgt layout to the fragment's field,
 * failing with an exception if R.id.recycler_view is missing or of another type, and clears that
 * field in unbind.
 */
package com.brimevex.mall.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.brimevex.mall.R;

public class ShopDetailsFrgt_ViewBinding implements Unbinder {
    private ShopDetailsFrgt target;

    @UiThread
    public ShopDetailsFrgt_ViewBinding(ShopDetailsFrgt target, View source) {
        this.target = target;

        target.pullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopDetailsFrgt target = this.target;
        // Unbinding twice throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToRefreshRecyclerView = null;
    }
}
