/*
 * Binds HeaderHolder's grid field to the view with the gridView id inside the given source view,
 * and clears the field again on unbind. Each instance can be unbound only once.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.view.GridViewForScrollView;

public class TwoColumnAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private TwoColumnAdapter.HeaderHolder holder;

  @UiThread
  public TwoColumnAdapter$HeaderHolder_ViewBinding(TwoColumnAdapter.HeaderHolder holder,
      View source) {
    this.holder = holder;

    // The lookup is required: a missing view or one of another type throws, and the message names
    // the field.
    holder.mGridViewForScrollView = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.gridView, "field 'mGridViewForScrollView'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoColumnAdapter.HeaderHolder holder = this.holder;
    // A second unbind throws because the holder reference was already cleared.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mGridViewForScrollView = null;
  }
}
