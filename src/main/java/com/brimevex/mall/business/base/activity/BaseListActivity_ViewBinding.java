/*
 * Binds four views from a list screen's layout into fields of a BaseListActivity, then clears them
 * again. The constructor looks up each view by id under a root view and casts it to its field's
 * type. Unbind nulls those fields and may run only once.
 */
package com.brimevex.mall.business.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseListActivity_ViewBinding implements Unbinder {
    private BaseListActivity target;

    @UiThread
    public BaseListActivity_ViewBinding(BaseListActivity target) {
        // Uses the window's decor view as the root, so these views must already be in the
        // activity's window or the lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitleBarView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.mBackTop = Utils.findRequiredViewAsType(source, AppResources.ViewIds.back_top, "field 'mBackTop'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseListActivity target = this.target;
        // Guards against a second unbind, which would otherwise silently pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call hits the guard above.
        this.target = null;

        // Dropping these references keeps the views from being reached through the activity after
        // unbinding.
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mTitleBarView = null;
        target.mBackTop = null;
    }
}
