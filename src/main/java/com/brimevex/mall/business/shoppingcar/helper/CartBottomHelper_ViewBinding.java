/*
 * Binds CartBottomHelper's annotated fields and click handlers to views found by id in the source
 * view, and clears them again in unbind. Each required view is looked up and cast, and lookup
 * throws with the given description if a view is missing or of the wrong type. The three clickable
 * views are kept in private fields so unbind can detach their listeners.
 */
package com.brimevex.mall.business.shoppingcar.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class CartBottomHelper_ViewBinding implements Unbinder {
  private CartBottomHelper target;

  private View allCheckView;

  private View submitView;

  private View spaceClickView;

  @UiThread
  public CartBottomHelper_ViewBinding(final CartBottomHelper target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bottom_all_check, "field 'bottomAllCheck' and method 'allCheckedChanged'");
    target.bottomAllCheck = Utils.castView(view, R.id.bottom_all_check, "field 'bottomAllCheck'", CheckBox.class);
    allCheckView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the previous
    // one, so rapid taps don't call allCheckedChanged twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked view into the CheckBox parameter that allCheckedChanged
        // takes.
        target.allCheckedChanged(Utils.castParam(p0, "doClick", 0, "allCheckedChanged", 0, CheckBox.class));
      }
    });
    target.bottomLabel = Utils.findRequiredViewAsType(source, R.id.bottom_label, "field 'bottomLabel'", TextView.class);
    target.bottomGroupN = Utils.findRequiredViewAsType(source, R.id.bottom_group_n, "field 'bottomGroupN'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", ConstraintLayout.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'gotoPay'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPay();
      }
    });
    // space_click gets a handler but no target field, so this reference exists only for unbinding.
    view = Utils.findRequiredView(source, R.id.space_click, "method 'onViewClicked'");
    spaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartBottomHelper target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomAllCheck = null;
    target.bottomLabel = null;
    target.bottomGroupN = null;
    target.bottomLayout = null;
    target.totalPrice = null;
    target.submitBtn = null;

    // Clearing each listener drops the anonymous listeners that hold a reference to the helper.
    allCheckView.setOnClickListener(null);
    allCheckView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    spaceClickView.setOnClickListener(null);
    spaceClickView = null;
  }
}
