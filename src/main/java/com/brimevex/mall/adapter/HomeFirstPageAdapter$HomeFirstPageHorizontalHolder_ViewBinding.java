/*
 * Binds the horizontal strip row's three views (its clickable header container, its title text and
 * the inner scrolling list) to the holder's fields, and nulls them again on a single unbind. The
 * holder's constructor sets a layout manager, spacing and adapter on the inner list right after
 * binding, so that field must already be filled by then.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class HomeFirstPageAdapter$HomeFirstPageHorizontalHolder_ViewBinding implements Unbinder {
  private HomeFirstPageAdapter.HomeFirstPageHorizontalHolder target;

  @UiThread
  public HomeFirstPageAdapter$HomeFirstPageHorizontalHolder_ViewBinding(
      HomeFirstPageAdapter.HomeFirstPageHorizontalHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds a different view class, so a
    // mismatched layout fails when the row is created, not when it is bound.
    target.home_horizontal_layout = Utils.findRequiredViewAsType(source, R.id.home_horizontal_layout, "field 'home_horizontal_layout'", RelativeLayout.class);
    target.home_horizontal_name = Utils.findRequiredViewAsType(source, R.id.home_horizontal_name, "field 'home_horizontal_name'", TextView.class);
    target.home_horizontal_recycerView = Utils.findRequiredViewAsType(source, R.id.home_horizontal_recycerView, "field 'home_horizontal_recycerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFirstPageAdapter.HomeFirstPageHorizontalHolder target = this.target;
    // A second unbind throws, because the first one cleared the stored holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_horizontal_layout = null;
    target.home_horizontal_name = null;
    target.home_horizontal_recycerView = null;
  }
}
