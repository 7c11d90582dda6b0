/*
 * Looks up the activity row's image view in the row layout, stores it in the holder's field, and
 * clears that field again on unbind.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class HomeFirstPageAdapter$HomeFirstPageActivityHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose field gets filled; set to null by the first unbind so that a repeated call can be
   * detected.
   */
  private HomeFirstPageAdapter.HomeFirstPageActivityHolder target;

  @UiThread
  public HomeFirstPageAdapter$HomeFirstPageActivityHolder_ViewBinding(
      HomeFirstPageAdapter.HomeFirstPageActivityHolder target, View source) {
    this.target = target;

    target.mActivityIcon = Utils.findRequiredViewAsType(source, R.id.home_first_page_activity_icon, "field 'mActivityIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFirstPageAdapter.HomeFirstPageActivityHolder target = this.target;
    // Unbinding works once per binding; a second call fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityIcon = null;
  }
}
