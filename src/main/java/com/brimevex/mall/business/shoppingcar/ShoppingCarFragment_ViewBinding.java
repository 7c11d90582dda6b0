/*
 * Binds ShoppingCarFragment's view fields to its layout and wires two handlers: checked changes on
 * car_edit go to editChange, and clicks on car_back go to closePage. The two views are also kept
 * in their own fields, so unbind can detach those listeners after it nulls the fragment's fields.
 */
package com.brimevex.mall.business.shoppingcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class ShoppingCarFragment_ViewBinding implements Unbinder {
  private ShoppingCarFragment target;

  /**
   * Kept only so that unbind can remove the listener set on it.
   */
  private View carEditView;

  private View carBackView;

  @UiThread
  public ShoppingCarFragment_ViewBinding(final ShoppingCarFragment target, View source) {
    this.target = target;

    target.carTitle = Utils.findRequiredViewAsType(source, R.id.car_title, "field 'carTitle'", TextView.class);
    target.txtTopHint = Utils.findRequiredViewAsType(source, R.id.txtTopHint, "field 'txtTopHint'", TextView.class);
    View view;
    // Found as a plain View first, so the listener can be set on it, then cast into the typed
    // field.
    view = Utils.findRequiredView(source, R.id.car_edit, "field 'carEdit' and method 'editChange'");
    target.carEdit = Utils.castView(view, R.id.car_edit, "field 'carEdit'", CheckBox.class);
    carEditView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam narrows the CompoundButton to CheckBox; editChange gets the box and its new
        // checked state.
        target.editChange(Utils.castParam(p0, "onCheckedChanged", 0, "editChange", 0, CheckBox.class), p1);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", Space.class);
    target.bottomSpace = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.car_back, "field 'carBack' and method 'closePage'");
    target.carBack = Utils.castView(view, R.id.car_back, "field 'carBack'", AppCompatImageButton.class);
    carBackView = view;
    // ButterKnife's debouncing listener drops a second click posted before the first has been
    // handled, so a double tap calls closePage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage();
      }
    });
    // backTop stays an untyped View, so a view of any class with this id fills it.
    target.backTop = Utils.findRequiredView(source, R.id.back_top, "field 'backTop'");
    target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discountLayout, "field 'discountLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCarFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carTitle = null;
    target.txtTopHint = null;
    target.carEdit = null;
    target.content = null;
    target.bottomSpace = null;
    target.carBack = null;
    target.backTop = null;
    target.discountLayout = null;

    ((CompoundButton) carEditView).setOnCheckedChangeListener(null);
    carEditView = null;

    // Removing both listeners stops the detached views from calling editChange or closePage on the
    // fragment after unbinding.
    carBackView.setOnClickListener(null);
    carBackView = null;
  }
}
