/*
 * Wires EditDevHostActivity's views into its fields and routes submit clicks to setDevEnv; unbind
 * reverses this.
 */
package com.brimevex.mall.env;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class EditDevHostActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private EditDevHostActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View submitView;

  @UiThread
  public EditDevHostActivity_ViewBinding(EditDevHostActivity target, View source) {
    this.target = target;

    target.envApi = Utils.findRequiredViewAsType(source, R.id.env_api, "field 'envApi'", EditText.class);
    target.envHybrid = Utils.findRequiredViewAsType(source, R.id.env_hybrid, "field 'envHybrid'", EditText.class);
    target.envMobile = Utils.findRequiredViewAsType(source, R.id.env_mobile, "field 'envMobile'", EditText.class);
    View view;
    // Throws if the submit view is missing from the layout, as do the other required lookups.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'setDevEnv'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // The debouncing listener drops rapid repeat clicks before they reach setDevEnv.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setDevEnv(clickedView);
      }
    });
    target.wrapContent = Utils.findRequiredViewAsType(source, R.id.wrap_content, "field 'wrapContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDevHostActivity target = this.target;
    // A second call to unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.envApi = null;
    target.envHybrid = null;
    target.envMobile = null;
    target.submit = null;
    target.wrapContent = null;

    // Removing the listener stops the released view from calling back into the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
