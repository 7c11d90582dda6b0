/*
 * Binds an EditUserSignActivity to its layout. The edit_user_name EditText is stored in the
 * activity's mEditUserName field, and edit_btn clicks are forwarded to clickEdit through a
 * debounced listener. The constructor throws if either id is missing under the root view. unbind
 * clears both exactly once.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class EditUserSignActivity_ViewBinding implements Unbinder {
  private EditUserSignActivity target;

  /**
   * Held so unbind can remove the click listener it attached.
   */
  private View editBtnView;

  @UiThread
  public EditUserSignActivity_ViewBinding(final EditUserSignActivity target, View source) {
    this.target = target;

    View view;
    target.mEditUserName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.edit_user_name, "field 'mEditUserName'", EditText.class);
    view = Utils.findRequiredView(source, AppResources.ViewIds.edit_btn, "method 'clickEdit'");
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEdit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserSignActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditUserName = null;

    editBtnView.setOnClickListener(null);
    editBtnView = null;
  }
}
