/*
 * Wires a fragment's view fields and its search click handler to views found under a root view,
 * and undoes that wiring later. The constructor looks up three required views by id and stores
 * them, cast to their types, in the fragment's fields. It then attaches a click listener on the
 * search layout that forwards to the fragment's searchLayout method. unbind clears the fragment
 * fields and detaches the listener, and works only once per binding.
 */
package com.brimevex.mall.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class ClassifyFrgt_ViewBinding implements Unbinder {
  private ClassifyFrgt target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View searchLayoutView;

  @UiThread
  public ClassifyFrgt_ViewBinding(final ClassifyFrgt target, View source) {
    this.target = target;

    View view;
    target.mClassifyMenuLv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.classify_menu_lv, "field 'mClassifyMenuLv'", ListView.class);
    target.mClassifyHomeLv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.classify_home_lv, "field 'mClassifyHomeLv'", ListView.class);
    target.mClassifyTitleTv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.classify_title_tv, "field 'mClassifyTitleTv'", TextView.class);

    view = Utils.findRequiredView(source, AppResources.ViewIds.search_layout, "method 'searchLayout'");
    searchLayoutView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchLayout(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyFrgt target = this.target;
    // A second unbind call fails here because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClassifyMenuLv = null;
    target.mClassifyHomeLv = null;
    target.mClassifyTitleTv = null;

    // Detaching the listener stops the view from keeping a reference to the fragment.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
