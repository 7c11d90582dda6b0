/*
 * Sets ClassifyActivity's three @BindView fields and its two @OnClick handlers from views found
 * under a source view, and undoes both in unbind. A view missing from the layout makes binding
 * fail at once instead of later when it is used.
 */
package com.brimevex.mall.business.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class ClassifyActivity_ViewBinding implements Unbinder {
  private ClassifyActivity target;

  private View closeBtnView;
  private View searchBtnView;

  @UiThread
  public ClassifyActivity_ViewBinding(ClassifyActivity target) {
    // Looks up views under the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifyActivity_ViewBinding(final ClassifyActivity target, View source) {
    this.target = target;

    View view;
    target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.classify_tab_rv, "field 'tabRecyclerView'", RecyclerView.class);
    target.classifyRecyclerView = Utils.findRequiredViewAsType(source, R.id.classify_recycler_view, "field 'classifyRecyclerView'", RecyclerView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar_space, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClick'");
    closeBtnView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap closes or searches only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_iv, "method 'onSearchClick'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyActivity target = this.target;
    // A second unbind fails at once; target is set to null before anything else so this check
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabRecyclerView = null;
    target.classifyRecyclerView = null;
    target.statusBar = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // back to the activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
