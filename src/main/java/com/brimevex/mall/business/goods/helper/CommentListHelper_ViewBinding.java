/*
 * Binds the review-list helper's views from the root it is handed and clears them on unbind. Only
 * the two-argument constructor exists, so the caller must always supply the view that contains
 * these ids.
 */
package com.brimevex.mall.business.goods.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;
import com.brimevex.mall.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds CommentListHelper's title bar, review list, back-to-top view and refresh layout under the
 * review list view it is given.
 */
public class CommentListHelper_ViewBinding implements Unbinder {
  private CommentListHelper target;

  @UiThread
  public CommentListHelper_ViewBinding(CommentListHelper target, View source) {
    this.target = target;

    // These ids are resolved through com.brimevex.mall.app.R, not through AppResources.IdRes2 as
    // the adapter bindings do.
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'mTitleBarView'", TitleBarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackTop'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListHelper target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mRecyclerView = null;
    target.mBackTop = null;
    // Once every field is null, the helper no longer holds any of the views.
    target.mRefreshLayout = null;
  }
}
