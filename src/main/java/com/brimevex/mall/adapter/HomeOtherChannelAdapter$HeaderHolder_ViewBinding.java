/*
 * Finds the grid view with id gridView in a header row and stores it in the header holder, and
 * sets that field back to null on unbind. A second unbind throws IllegalStateException.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.view.GridViewForScrollView;

public class HomeOtherChannelAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private HomeOtherChannelAdapter.HeaderHolder target;

  @UiThread
  public HomeOtherChannelAdapter$HeaderHolder_ViewBinding(HomeOtherChannelAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Throws if the view is missing or is not a GridViewForScrollView.
    target.mGridViewForScrollView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridViewForScrollView'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeOtherChannelAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridViewForScrollView = null;
  }
}
