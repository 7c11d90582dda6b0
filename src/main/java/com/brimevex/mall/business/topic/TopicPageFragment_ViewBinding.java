/*
 * ButterKnife binding for TopicPageFragment. The constructor looks up four required views by id,
 * casts them into the fragment's fields, and routes back_top clicks to clickBackTop. unbind clears
 * those fields and the click listener, and can succeed only once.
 */
package com.brimevex.mall.business.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicPageFragment_ViewBinding implements Unbinder {
    private TopicPageFragment target;

    /**
     * Kept so that unbind can remove the click listener after the fragment's fields are cleared.
     */
    private View backTopView;

    @UiThread
    public TopicPageFragment_ViewBinding(final TopicPageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // string names the field in that error message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.home_first_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // One lookup serves both the mBackTop field and the clickBackTop handler.
        view = Utils.findRequiredView(source, AppResources.IdRes2.back_top, "field 'mBackTop' and method 'clickBackTop'");
        target.mBackTop = Utils.castView(view, AppResources.IdRes2.back_top, "field 'mBackTop'", TextView.class);
        backTopView = view;
        // The debouncing listener suppresses rapid repeat clicks before calling clickBackTop.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickBackTop(clicked);
            }
        });
        target.layoutView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.layout_view, "field 'layoutView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicPageFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mBackTop = null;
        target.layoutView = null;

        backTopView.setOnClickListener(null);
        backTopView = null;
    }
}
