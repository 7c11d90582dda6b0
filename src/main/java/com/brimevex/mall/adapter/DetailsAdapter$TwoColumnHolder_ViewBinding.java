/*
 * Binds the recommended-goods tile to a DetailsAdapter.TwoColumnHolder (outer layout, picture,
 * name, price and sales count) and clears those fields on unbind. Each lookup throws if its id is
 * missing or the view has another class, so a layout change must keep these ids and types.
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

public class DetailsAdapter$TwoColumnHolder_ViewBinding implements Unbinder {
  private DetailsAdapter.TwoColumnHolder target;

  @UiThread
  public DetailsAdapter$TwoColumnHolder_ViewBinding(DetailsAdapter.TwoColumnHolder target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    target.mTwoColumnIcon = Utils.findRequiredViewAsType(source, R.id.two_column_icon, "field 'mTwoColumnIcon'", ImageView.class);
    target.mTwoColumnText = Utils.findRequiredViewAsType(source, R.id.two_column_text, "field 'mTwoColumnText'", TextView.class);
    target.mTwoColumnPrice = Utils.findRequiredViewAsType(source, R.id.two_column_price, "field 'mTwoColumnPrice'", TextView.class);
    // mTwoColumnNum is read from the id one_column_num. The adapter shows that view only when
    // sales are above zero.
    target.mTwoColumnNum = Utils.findRequiredViewAsType(source, R.id.one_column_num, "field 'mTwoColumnNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsAdapter.TwoColumnHolder target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mTwoColumnIcon = null;
    target.mTwoColumnText = null;
    target.mTwoColumnPrice = null;
    target.mTwoColumnNum = null;
  }
}
