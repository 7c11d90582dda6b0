/*
 * Wires the fragment's view fields to the views found in its inflated layout, and clears them
 * again on unbind. The constructor must run on the UI thread with the fragment's root view. Each
 * lookup is required, so a missing id or a view of the wrong type fails at bind time rather than
 * later. unbind may be called only once per binding.
 */
package com.brimevex.mall.business.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFragmentV3_ViewBinding implements Unbinder {
  private MyFragmentV3 target;

  @UiThread
  public MyFragmentV3_ViewBinding(MyFragmentV3 target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackTop = Utils.findRequiredViewAsType(source, AppResources.ViewIds.back_top, "field 'mBackTop'", TextView.class);
    target.floatView = Utils.findRequiredView(source, AppResources.ViewIds.float_view, "field 'floatView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragmentV3 target = this.target;
    // The target is nulled right after this check, so a second unbind throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBackTop = null;
    target.floatView = null;
  }
}
