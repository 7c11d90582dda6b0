/*
 * Binds four views of the phone-unbinding page into UnBindPhoneActivity's fields by id, checking
 * each against its declared type, and clears them again on unbind; no click handlers are attached.
 */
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

public class UnBindPhoneActivity_ViewBinding implements Unbinder {
  private UnBindPhoneActivity target;

  @UiThread
  public UnBindPhoneActivity_ViewBinding(UnBindPhoneActivity target, View source) {
    this.target = target;

    // Ids come from AppResources.ViewIds. Each lookup throws IllegalStateException if the id is
    // absent from source or the view has a different class.
    target.mTvPhone = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mGetVerificationCode = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_get_validate, "field 'mGetVerificationCode'", TextView.class);
    target.mEtValidateCode = Utils.findRequiredViewAsType(source, AppResources.ViewIds.et_validate, "field 'mEtValidateCode'", EditText.class);
    target.mBtn = Utils.findRequiredViewAsType(source, AppResources.ViewIds.btn, "field 'mBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnBindPhoneActivity target = this.target;
    // unbind is single-use: the first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mGetVerificationCode = null;
    target.mEtValidateCode = null;
    target.mBtn = null;
  }
}
