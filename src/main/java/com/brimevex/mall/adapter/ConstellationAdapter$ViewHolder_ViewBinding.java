/*
 * Binds the one text view of a constellation list row into its ViewHolder and clears that
 * reference on unbind.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class ConstellationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConstellationAdapter.ViewHolder holder;

  @UiThread
  public ConstellationAdapter$ViewHolder_ViewBinding(ConstellationAdapter.ViewHolder target, View source) {
    this.holder = target;
    // Throws when the row is bound if the row layout has no view with this id or that view is not
    // a TextView.
    target.mText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.text, "field \'mText\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstellationAdapter.ViewHolder target = this.holder;
    // A null holder means this binding was already cleared, so a second unbind throws instead of
    // returning quietly.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.holder = null;
      target.mText = null;
    }
  }
}
