/*
 * Looks up BindWeChatAfterLoginActivity's views in the given root view, assigns them to the
 * activity's fields and wires click listeners, and unbind undoes both; each required lookup fails
 * if its view is missing. Construct once per layout and unbind at most once, since a second unbind
 * throws.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * Binds BindWeChatAfterLoginActivity's views; the close and skip views call close, the WeChat
 * button calls BindWeChat.
 */
public class BindWeChatAfterLoginActivity_ViewBinding implements Unbinder {
  private BindWeChatAfterLoginActivity target;

  /**
   * Views holding the listeners, kept only so unbind can detach them.
   */
  private View viewWechetLayout;
  private View viewBtClose;
  private View viewTvBelow;

  @UiThread
  public BindWeChatAfterLoginActivity_ViewBinding(final BindWeChatAfterLoginActivity target, View source) {
    this.target = target;

    View view;
    target.status_bar_view = Utils.findRequiredView(source, AppResources.IdRes2.status_bar_view, "field 'status_bar_view'");
    target.tv_title = Utils.findRequiredViewAsType(source, AppResources.IdRes2.tv_title, "field 'tv_title'", TextView.class);
    target.tv_title_dsc = Utils.findRequiredViewAsType(source, AppResources.IdRes2.tv_title_dsc, "field 'tv_title_dsc'", TextView.class);
    // One lookup serves both the wechet_layout field and its BindWeChat click.
    view = Utils.findRequiredView(source, AppResources.IdRes2.wechet_layout, "field 'wechet_layout' and method 'BindWeChat'");
    target.wechet_layout = Utils.castView(view, AppResources.IdRes2.wechet_layout, "field 'wechet_layout'", TextView.class);
    viewWechetLayout = view;
    // Butter Knife's debounced listener drops taps that arrive before the previous tap has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BindWeChat(p0);
      }
    });
    target.tv_reason = Utils.findRequiredViewAsType(source, AppResources.IdRes2.tv_reason, "field 'tv_reason'", TextView.class);
    target.tv_reason_dsc = Utils.findRequiredViewAsType(source, AppResources.IdRes2.tv_reason_dsc, "field 'tv_reason_dsc'", TextView.class);
    // bt_close and tv_below are bound only for their clicks; both call close.
    view = Utils.findRequiredView(source, AppResources.IdRes2.bt_close, "method 'close'");
    viewBtClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes2.tv_below, "method 'close'");
    viewTvBelow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWeChatAfterLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches a second unbind.
    this.target = null;

    target.status_bar_view = null;
    target.tv_title = null;
    target.tv_title_dsc = null;
    target.wechet_layout = null;
    target.tv_reason = null;
    target.tv_reason_dsc = null;

    // Listeners are removed so the views stop referring to the target.
    viewWechetLayout.setOnClickListener(null);
    viewWechetLayout = null;
    viewBtClose.setOnClickListener(null);
    viewBtClose = null;
    viewTvBelow.setOnClickListener(null);
    viewTvBelow = null;
  }
}
