/*
 * Binds CheckedAreaActivity's recycler view and add button, and routes add-button clicks through a
 * debouncing listener to toAddAddressPage. The button view is also kept in a field so unbind can
 * detach its listener after nulling the activity fields.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;

public class CheckedAreaActivity_ViewBinding implements Unbinder {
  private CheckedAreaActivity target;

  private View btnAddView;

  @UiThread
  public CheckedAreaActivity_ViewBinding(final CheckedAreaActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'toAddAddressPage'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_add, "field 'mBtnAdd'", Button.class);
    btnAddView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks until its reset runs on the main
    // thread, so a quick double tap calls toAddAddressPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAddAddressPage(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckedAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mBtnAdd = null;

    // The anonymous listener holds the activity, so detaching it stops the button from keeping the
    // unbound activity alive.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
