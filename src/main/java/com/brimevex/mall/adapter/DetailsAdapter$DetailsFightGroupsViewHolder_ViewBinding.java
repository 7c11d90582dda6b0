/*
 * Binds the three views of the group-buying row to a DetailsAdapter.DetailsFightGroupsViewHolder
 * and releases them on unbind. The holder uses mLimitScrollerView right after binding, so this
 * lookup must succeed first. unbind clears the fields and throws if it runs twice.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.view.LimitScrollerView;

public class DetailsAdapter$DetailsFightGroupsViewHolder_ViewBinding implements Unbinder {
  private DetailsAdapter.DetailsFightGroupsViewHolder target;

  @UiThread
  public DetailsAdapter$DetailsFightGroupsViewHolder_ViewBinding(DetailsAdapter.DetailsFightGroupsViewHolder target,
      View source) {
    this.target = target;

    // The limitScroll element in the layout must be a LimitScrollerView, or the class check in the
    // lookup throws.
    target.mLimitScrollerView = Utils.findRequiredViewAsType(source, R.id.limitScroll, "field 'mLimitScrollerView'", LimitScrollerView.class);
    target.mFightLayout = Utils.findRequiredViewAsType(source, R.id.fight_layout, "field 'mFightLayout'", RelativeLayout.class);
    target.mFightNum = Utils.findRequiredViewAsType(source, R.id.fight_num, "field 'mFightNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsAdapter.DetailsFightGroupsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLimitScrollerView = null;
    target.mFightLayout = null;
    target.mFightNum = null;
  }
}
