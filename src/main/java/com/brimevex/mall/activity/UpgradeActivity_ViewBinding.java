/*
 * Fills the three bound view fields of UpgradeActivity from the given root view and clears them
 * again on unbind. Each lookup is required, so a missing id or wrong view type fails during
 * construction.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  @UiThread
  public UpgradeActivity_ViewBinding(UpgradeActivity target, View source) {
    this.target = target;

    target.updateMessage = Utils.findRequiredViewAsType(source, R.id.updatelog, "field 'updateMessage'", TextView.class);
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'versionCode'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call is caught by the check above and throws.
    this.target = null;

    target.updateMessage = null;
    target.versionCode = null;
    target.mButton = null;
  }
}
