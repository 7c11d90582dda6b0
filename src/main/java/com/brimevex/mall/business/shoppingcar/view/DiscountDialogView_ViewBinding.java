/*
 * Connects DiscountDialogView's discountContainerLayout field to its view by id when
 * ButterKnife.bind(this) runs in init. unbind drops the target and clears the field.
 */
package com.brimevex.mall.business.shoppingcar.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class DiscountDialogView_ViewBinding implements Unbinder {
  private DiscountDialogView target;

  @UiThread
  public DiscountDialogView_ViewBinding(DiscountDialogView target) {
    // With a single argument, the view itself is the source searched for the container id.
    this(target, target);
  }

  @UiThread
  public DiscountDialogView_ViewBinding(DiscountDialogView target, View source) {
    this.target = target;

    target.discountContainerLayout = Utils.findRequiredViewAsType(source, R.id.discountContainerLayout, "field 'discountContainerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountDialogView target = this.target;
    // A binding can be unbound only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discountContainerLayout = null;
  }
}
