/*
 * Connects a two-column holder to its row view. The constructor finds each required child of the
 * source view by id, checks its type and stores it in the matching holder field. Unbind later
 * clears those fields so the holder stops referencing the views. The binding keeps the holder only
 * between those two calls.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class NewAdapter$TwoColumnHolder_ViewBinding implements Unbinder {
  private NewAdapter.TwoColumnHolder target;

  @UiThread
  public NewAdapter$TwoColumnHolder_ViewBinding(NewAdapter.TwoColumnHolder target, View source) {
    this.target = target;

    target.mTwoColumnIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.two_column_icon, "field 'mTwoColumnIcon'", ImageView.class);
    target.mTwoColumnText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.two_column_text, "field 'mTwoColumnText'", TextView.class);
    target.mTwoColumnPrice = Utils.findRequiredViewAsType(source, AppResources.ViewIds.two_column_price, "field 'mTwoColumnPrice'", TextView.class);
    target.mTwoColumnNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.one_column_num, "field 'mTwoColumnNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAdapter.TwoColumnHolder target = this.target;
    // Clearing this.target before the fields makes unbind a one-time call, so a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTwoColumnIcon = null;
    target.mTwoColumnText = null;
    target.mTwoColumnPrice = null;
    target.mTwoColumnNum = null;
  }
}
