/*
 * Binds five views of a BrickThreeTimesItemView (an image, a name, two tag texts and a price) to
 * its fields, and nulls them again on unbind.
 */
package com.brimevex.mall.business.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class BrickThreeTimesItemView_ViewBinding implements Unbinder {
  private BrickThreeTimesItemView target;

  @UiThread
  public BrickThreeTimesItemView_ViewBinding(BrickThreeTimesItemView target) {
    // Passing the target as source means the ids are looked up inside the item view itself.
    this(target, target);
  }

  @UiThread
  public BrickThreeTimesItemView_ViewBinding(BrickThreeTimesItemView target, View source) {
    this.target = target;

    // Each id must resolve to a view of the stated class. Otherwise construction fails at that
    // lookup, and the later fields stay unassigned.
    target.mImageView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.image_view, "field 'mImageView'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTag1 = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_tag1, "field 'mTvTag1'", TextView.class);
    target.mTvTag2 = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_tag2, "field 'mTvTag2'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_price, "field 'mTvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrickThreeTimesItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any second unbind hit the check above and
    // throw.
    this.target = null;

    target.mImageView = null;
    target.mTvName = null;
    target.mTvTag1 = null;
    target.mTvTag2 = null;
    target.mTvPrice = null;
  }
}
