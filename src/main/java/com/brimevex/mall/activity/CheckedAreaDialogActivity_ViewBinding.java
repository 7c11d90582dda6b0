package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class CheckedAreaDialogActivity_ViewBinding implements Unbinder {
  private CheckedAreaDialogActivity target;

  @UiThread
  public CheckedAreaDialogActivity_ViewBinding(CheckedAreaDialogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mButton = Utils.findRequiredViewAsType(source, AppResources.ViewIds.submit, "field 'mButton'", Button.class);
    target.location = Utils.findRequiredViewAsType(source, AppResources.ViewIds.select, "field 'location'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, AppResources.ViewIds.name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, AppResources.ViewIds.phone, "field 'phone'", EditText.class);
    target.detail = Utils.findRequiredViewAsType(source, AppResources.ViewIds.detail, "field 'detail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckedAreaDialogActivity target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a repeated unbind is detected.
    this.target = null;

    target.mButton = null;
    target.location = null;
    target.name = null;
    target.phone = null;
    target.detail = null;
  }
}
