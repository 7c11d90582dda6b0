/*
 * Looks up four child views of a BrickCommonView by resource id (title, subtitle, "more" text and
 * a RecyclerView) and stores them in its fields. unbind later clears those fields. Each binding
 * object may be unbound only once.
 */
package com.brimevex.mall.business.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class BrickCommonView_ViewBinding implements Unbinder {
  private BrickCommonView target;

  @UiThread
  public BrickCommonView_ViewBinding(BrickCommonView target) {
    // The target doubles as the source, so every id is searched within the view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public BrickCommonView_ViewBinding(BrickCommonView target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, AppResources.ViewIds.content, "field 'mTvSubTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, AppResources.ViewIds.textMore, "field 'mTvMore'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrickCommonView target = this.target;
    // A second unbind throws rather than doing nothing, because the first call has already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvMore = null;
    target.mRecyclerView = null;
  }
}
