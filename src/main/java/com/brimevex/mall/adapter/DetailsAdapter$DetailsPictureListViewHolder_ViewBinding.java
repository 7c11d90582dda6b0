/*
 * Gives a DetailsAdapter.DetailsPictureListViewHolder its one image view and clears it on unbind.
 * The adapter later attaches a tag and a click listener to that view.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class DetailsAdapter$DetailsPictureListViewHolder_ViewBinding implements Unbinder {
  private DetailsAdapter.DetailsPictureListViewHolder target;

  @UiThread
  public DetailsAdapter$DetailsPictureListViewHolder_ViewBinding(DetailsAdapter.DetailsPictureListViewHolder target,
      View source) {
    this.target = target;

    // The id is spelled dtails_picture_icon. The lookup throws if no ImageView with that id exists
    // under source.
    target.mDetailsPicIcon = Utils.findRequiredViewAsType(source, R.id.dtails_picture_icon, "field 'mDetailsPicIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsAdapter.DetailsPictureListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailsPicIcon = null;
  }
}
