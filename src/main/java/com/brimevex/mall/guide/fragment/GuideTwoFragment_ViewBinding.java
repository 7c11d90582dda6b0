/*
 * Binds GuideTwoFragment's mBtn text view from a source view and nulls it again on unbind.
 */
package com.brimevex.mall.guide.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;

public class GuideTwoFragment_ViewBinding implements Unbinder {
  private GuideTwoFragment target;

  @UiThread
  public GuideTwoFragment_ViewBinding(GuideTwoFragment target, View source) {
    this.target = target;

    // The lookup fails if the btn id is missing or is not a TextView.
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideTwoFragment target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtn = null;
  }
}
