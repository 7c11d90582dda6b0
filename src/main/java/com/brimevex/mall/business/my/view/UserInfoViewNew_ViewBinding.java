/*
 * Finds nine views of UserInfoViewNew by R.id under a source view and writes them into its fields.
 * unbind nulls all nine and detaches the binding, which works only once.
 */
package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

/**
 * Binds UserInfoViewNew's views by id within the view itself. Each view is required: a missing id
 * or a view of another type throws.
 */
public class UserInfoViewNew_ViewBinding implements Unbinder {
  private UserInfoViewNew target;

  @UiThread
  public UserInfoViewNew_ViewBinding(UserInfoViewNew target) {
    // The view is its own source, so every id must be inside the layout it has inflated.
    this(target, target);
  }

  @UiThread
  public UserInfoViewNew_ViewBinding(UserInfoViewNew target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing or mistyped view throws. Fields bound
    // before it stay set, and later ones stay unset.
    target.signLayout = Utils.findRequiredViewAsType(source, R.id.signLayout, "field 'signLayout'", LinearLayout.class);
    target.txtSignTip = Utils.findRequiredViewAsType(source, R.id.txtSignTip, "field 'txtSignTip'", TextView.class);
    target.imgSignIcon = Utils.findRequiredViewAsType(source, R.id.imgSignIcon, "field 'imgSignIcon'", ImageView.class);
    // Both the logged-in and the logged-out layouts are required, so each has to exist in the
    // layout even while hidden.
    target.loggedInLayout = Utils.findRequiredViewAsType(source, R.id.loggedInLayout, "field 'loggedInLayout'", RelativeLayout.class);
    target.loggedOutLayout = Utils.findRequiredViewAsType(source, R.id.loggedOutLayout, "field 'loggedOutLayout'", LinearLayout.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtPrimeState = Utils.findRequiredViewAsType(source, R.id.txtPrimeState, "field 'txtPrimeState'", TextView.class);
    target.vipCardLayout = Utils.findRequiredViewAsType(source, R.id.vipCardLayout, "field 'vipCardLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoViewNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above.
    this.target = null;

    target.signLayout = null;
    target.txtSignTip = null;
    target.imgSignIcon = null;
    target.loggedInLayout = null;
    target.loggedOutLayout = null;
    target.imgHeader = null;
    target.txtUserName = null;
    target.txtPrimeState = null;
    target.vipCardLayout = null;
  }
}
