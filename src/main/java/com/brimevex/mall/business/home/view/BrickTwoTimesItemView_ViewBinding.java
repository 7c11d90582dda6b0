/*
 * Binds a BrickTwoTimesItemView's mImageView field to the image view found under a source view,
 * and clears that field again on unbind, which may run only once per binding.
 */
package com.brimevex.mall.business.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class BrickTwoTimesItemView_ViewBinding implements Unbinder {
  private BrickTwoTimesItemView target;

  @UiThread
  public BrickTwoTimesItemView_ViewBinding(BrickTwoTimesItemView target) {
    // Uses the target itself as the root view searched for the image view.
    this(target, target);
  }

  @UiThread
  public BrickTwoTimesItemView_ViewBinding(BrickTwoTimesItemView target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrickTwoTimesItemView target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
