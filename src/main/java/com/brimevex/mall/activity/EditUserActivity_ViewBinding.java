/*
 * Fills three of EditUserActivity's fields from source and wires three views to its click methods.
 * The clickable views are held here, not on the activity, so that unbind, allowed only once, can
 * detach their listeners after nulling the fields.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * Binds EditUserActivity's age, name and sex views and routes its three clickable views to
 * clickUserName, clickUserSex and clickEdit. The ids the activity gives only as numbers are looked
 * up by those numbers.
 */
public class EditUserActivity_ViewBinding implements Unbinder {
  private EditUserActivity target;

  private View view2131429100;
  private View view2131429098;
  /**
   * Unlike the two numeric-id fields, this one is named after save_btn; it serves only to detach
   * clickEdit in unbind.
   */
  private View viewSaveBtn;

  @UiThread
  public EditUserActivity_ViewBinding(final EditUserActivity target, View source) {
    this.target = target;

    View view;
    // mUserAge is an EditText, while name and sex are plain TextViews; a layout giving a different
    // view type for any of these ids makes the lookup throw.
    target.mUserAge = Utils.findRequiredViewAsType(source, AppResources.id.user_age, "field 'mUserAge'", EditText.class);
    target.mUserName = Utils.findRequiredViewAsType(source, AppResources.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, AppResources.id.user_sex, "field 'mUserSex'", TextView.class);
    view = Utils.findRequiredView(source, 2131429100, "method 'clickUserName'");
    view2131429100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserName(p0);
      }
    });
    // The local variable view is reused for each clickable view, so each one is first saved to its
    // own field to keep it reachable from unbind.
    view = Utils.findRequiredView(source, 2131429098, "method 'clickUserSex'");
    view2131429098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserSex(p0);
      }
    });
    view = Utils.findRequiredView(source, AppResources.id.save_btn, "method 'clickEdit'");
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the rest means a second call throws even if anything below
    // fails.
    this.target = null;

    target.mUserAge = null;
    target.mUserName = null;
    target.mUserSex = null;

    view2131429100.setOnClickListener(null);
    view2131429100 = null;
    view2131429098.setOnClickListener(null);
    view2131429098 = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
  }
}
