/*
 * Binds ReactViewActivity's three view fields from its layout and sends refresh-button clicks to
 * onClcikRequest. unbind() reverses both and may run only once.
 */
package com.brimevex.mall.env;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class ReactViewActivity_ViewBinding implements Unbinder {
  private ReactViewActivity target;

  private View refreshButtonView;

  @UiThread
  public ReactViewActivity_ViewBinding(ReactViewActivity target, View source) {
    this.target = target;

    View view;
    target.reactEt = Utils.findRequiredViewAsType(source, R.id.react_et, "field 'reactEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn' and method 'onClcikRequest'");
    target.refreshBtn = Utils.castView(view, R.id.refresh_btn, "field 'refreshBtn'", Button.class);
    refreshButtonView = view;
    // The listener ignores the clicked view and calls the no-argument handler. Repeat clicks that
    // arrive before the re-enable step posted on the view has run are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikRequest();
      }
    });
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReactViewActivity target = this.target;
    // A second unbind() throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reactEt = null;
    target.refreshBtn = null;
    target.scrollview = null;

    // Removing the listener releases the activity captured by the anonymous class.
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
  }
}
