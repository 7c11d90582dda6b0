/*
 * Looks up the confirm activity's views under source, stores them in the activity's fields, and
 * attaches debounced click listeners that forward to clickDel and clickOk. The constructor does
 * all the binding at once. unbind may run only once: it clears the fields and removes both
 * listeners, after which the views no longer reach the activity.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.brimevex.mall.app.AppResources;

/**
 * Binds DetailsGroupOrdersConfirmActivity's member list, countdown and texts, and routes the close
 * and confirm views to clickDel and clickOk. The ids the activity gives only as numbers are looked
 * up by those numbers.
 */
public class DetailsGroupOrdersConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the bindings as cleared.
   */
  private DetailsGroupOrdersConfirmActivity target;

  /**
   * Kept only so unbind can remove the listener that was attached for clickDel.
   */
  private View view2131427646;
  private View view2131428212;

  @UiThread
  public DetailsGroupOrdersConfirmActivity_ViewBinding(final DetailsGroupOrdersConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming mRecyclerView if source has no such view or the view is
    // not a RecyclerView; the quoted text only feeds that message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131428430, "field 'mRecyclerView'", RecyclerView.class);
    target.details_item_fight_groups_time_tv = Utils.findRequiredViewAsType(source, AppResources.id.details_item_fight_groups_time_tv, "field 'details_item_fight_groups_time_tv'", CountdownView.class);
    target.details_item_user_name_tv = Utils.findRequiredViewAsType(source, AppResources.id.details_item_user_name_tv, "field 'details_item_user_name_tv'", TextView.class);
    target.participate = Utils.findRequiredViewAsType(source, AppResources.id.participate, "field 'participate'", TextView.class);
    view = Utils.findRequiredView(source, 2131427646, "method 'clickDel'");
    view2131427646 = view;
    // The listener captures the constructor's final target, not this.target, so clicks keep
    // reaching the activity until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDel(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131428212, "method 'clickOk'");
    view2131428212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsGroupOrdersConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.details_item_fight_groups_time_tv = null;
    target.details_item_user_name_tv = null;
    target.participate = null;

    view2131427646.setOnClickListener(null);
    view2131427646 = null;
    view2131428212.setOnClickListener(null);
    view2131428212 = null;
  }
}
