/*
 * Binds the old, new and repeated-new password fields from source and wires the confirm view to
 * the activity's clickOk through a debounced listener. unbind undoes both, and may run only once.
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

/**
 * Binds EditPassWordActivity's three password fields and routes the confirm view (given only as a
 * number) to clickOk.
 */
public class EditPassWordActivity_ViewBinding implements Unbinder {
  private EditPassWordActivity target;

  /**
   * Held so unbind can detach the clickOk listener; the confirm view itself is not stored on the
   * activity.
   */
  private View view2131428212;

  @UiThread
  public EditPassWordActivity_ViewBinding(final EditPassWordActivity target, View source) {
    this.target = target;

    View view;
    target.mOldPassword = Utils.findRequiredViewAsType(source, AppResources.id.old_password, "field 'mOldPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, AppResources.id.new_password, "field 'mNewPassword'", EditText.class);
    target.mOkNewPassword = Utils.findRequiredViewAsType(source, AppResources.id.ok_new_password, "field 'mOkNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, 2131428212, "method 'clickOk'");
    view2131428212 = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that arrives before the main thread
    // has run the re-enable it posted after the previous click on any debounced listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPassWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mOkNewPassword = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    view2131428212.setOnClickListener(null);
    view2131428212 = null;
  }
}
