/*
 * Connects ChatActivity's view fields to the views with matching ids under a root view and routes
 * clicks on the detail button to ChatActivity.onClick. unbind reverses both steps.
 */
package com.brimevex.mall.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View detailClickView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the view is missing or has the wrong type.
    target.image = Utils.findRequiredViewAsType(source, AppResources.ViewIds.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title, "field 'title'", TextView.class);
    target.shopLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shopLayout, "field 'shopLayout'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, AppResources.ViewIds.detail, "field 'detail' and method 'onClick'");
    target.detail = Utils.castView(view, AppResources.ViewIds.detail, "field 'detail'", Button.class);
    // Kept so unbind can remove the click listener.
    detailClickView = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.message = Utils.findRequiredViewAsType(source, AppResources.ViewIds.message, "field 'message'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, AppResources.ViewIds.status, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.image = null;
    target.title = null;
    target.shopLayout = null;
    target.detail = null;
    target.message = null;
    target.status = null;

    // Removes the click listener so the button no longer calls back into the activity.
    detailClickView.setOnClickListener(null);
    detailClickView = null;

  }
}
