/*
 * Binds the five views of a two-column goods card into its holder and sets them back to null on
 * unbind. Each lookup throws if its id is absent or the view has another class, and unbind works
 * once before it starts throwing.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class HomeOtherChannelAdapter$TwoColumnHolder_ViewBinding implements Unbinder {
  private HomeOtherChannelAdapter.TwoColumnHolder target;

  @UiThread
  public HomeOtherChannelAdapter$TwoColumnHolder_ViewBinding(
      HomeOtherChannelAdapter.TwoColumnHolder target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    target.mTwoColumnIcon = Utils.findRequiredViewAsType(source, R.id.two_column_icon, "field 'mTwoColumnIcon'", ImageView.class);
    target.mTwoColumnText = Utils.findRequiredViewAsType(source, R.id.two_column_text, "field 'mTwoColumnText'", TextView.class);
    target.mTwoColumnPrice = Utils.findRequiredViewAsType(source, R.id.two_column_price, "field 'mTwoColumnPrice'", TextView.class);
    // The sales count is found by the id one_column_num, not a two_column id, so the card layout
    // must contain a view with that id.
    target.mTwoColumnNum = Utils.findRequiredViewAsType(source, R.id.one_column_num, "field 'mTwoColumnNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeOtherChannelAdapter.TwoColumnHolder target = this.target;
    // Clearing the target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mTwoColumnIcon = null;
    target.mTwoColumnText = null;
    target.mTwoColumnPrice = null;
    target.mTwoColumnNum = null;
  }
}
