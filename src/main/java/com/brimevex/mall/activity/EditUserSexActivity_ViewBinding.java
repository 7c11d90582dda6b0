/*
 * Binds an EditUserSexActivity to its layout. Three CheckBoxes are stored on the activity's
 * fields. Four clickable views, three row layouts and an edit button, each get a debounced
 * listener that forwards to a matching activity method. The root view passed in must contain all
 * seven ids or the constructor throws. unbind then reverses every assignment, and it may be called
 * only once.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class EditUserSexActivity_ViewBinding implements Unbinder {
  private EditUserSexActivity target;

  /**
   * Each of the four saved views exists only so unbind can remove the listener attached to it.
   */
  private View confidentialLayoutView;

  private View maleLayoutView;

  private View femaleLayoutView;

  private View editBtnView;

  @UiThread
  public EditUserSexActivity_ViewBinding(final EditUserSexActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable lookup, so each result is copied into its own field
    // before the next lookup overwrites it.
    View view;
    target.mConfidentialCB = Utils.findRequiredViewAsType(source, AppResources.ViewIds.confidential_cb_id, "field 'mConfidentialCB'", CheckBox.class);
    target.mMaleCB = Utils.findRequiredViewAsType(source, AppResources.ViewIds.male_cb_id, "field 'mMaleCB'", CheckBox.class);
    target.mFemaleCB = Utils.findRequiredViewAsType(source, AppResources.ViewIds.female_cb_id, "field 'mFemaleCB'", CheckBox.class);
    view = Utils.findRequiredView(source, AppResources.ViewIds.confidential_layout_id, "method 'clickConfidential'");
    confidentialLayoutView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a fast
    // double tap on a row calls its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfidential(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.ViewIds.male_layout_id, "method 'clickMale'");
    maleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMale(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.ViewIds.female_layout_id, "method 'clickFemale'");
    femaleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFemale(v);
      }
    });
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
    EditUserSexActivity target = this.target;
    // Nulling target before clearing anything makes a repeated unbind throw rather than run again
    // on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfidentialCB = null;
    target.mMaleCB = null;
    target.mFemaleCB = null;

    // Each listener captures the activity, so removing it stops the view from keeping the activity
    // reachable after unbinding.
    confidentialLayoutView.setOnClickListener(null);
    confidentialLayoutView = null;
    maleLayoutView.setOnClickListener(null);
    maleLayoutView = null;
    femaleLayoutView.setOnClickListener(null);
    femaleLayoutView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
  }
}
