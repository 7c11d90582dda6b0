/*
 * Binds SearchDeleteHistoryFragment's flow layout field and attaches debounced click listeners to
 * five views. The flow layout, its content area and the outer layout call onSideClicked; the
 * delete-all button calls deleteAll; the completion button calls complete. Each clicked view is
 * kept in a field so unbind can clear its listener. unbind also nulls the fragment's field and can
 * run only once.
 */
package com.brimevex.mall.business.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.QPFlowLayout;

public class SearchDeleteHistoryFragment_ViewBinding implements Unbinder {
  private SearchDeleteHistoryFragment target;

  private View viewHistoryWordLayout;

  private View viewSearchDeleteAll;

  private View viewHistoryWordContent;

  private View viewHistoryLayout;

  private View viewSearchClearComplete;

  @UiThread
  public SearchDeleteHistoryFragment_ViewBinding(final SearchDeleteHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    // The flow layout is both the bound field and a click target for onSideClicked. Taps on its
    // empty space close the screen, while the chips handle their own clicks.
    view = Utils.findRequiredView(source, AppResources.IdRes2.history_word_layout, "field 'historyLayout' and method 'onSideClicked'");
    target.historyLayout = Utils.castView(view, AppResources.IdRes2.history_word_layout, "field 'historyLayout'", QPFlowLayout.class);
    viewHistoryWordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSideClicked(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes2.search_delete_all, "method 'deleteAll'");
    viewSearchDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteAll(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes2.history_word_content, "method 'onSideClicked'");
    viewHistoryWordContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSideClicked(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes2.history_layout, "method 'onSideClicked'");
    viewHistoryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSideClicked(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes2.search_clear_complete, "method 'complete'");
    viewSearchClearComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDeleteHistoryFragment target = this.target;
    // Throws on a second call because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyLayout = null;

    // Listeners come off the stored views in the same order they were set in the constructor.
    viewHistoryWordLayout.setOnClickListener(null);
    viewHistoryWordLayout = null;
    viewSearchDeleteAll.setOnClickListener(null);
    viewSearchDeleteAll = null;
    viewHistoryWordContent.setOnClickListener(null);
    viewHistoryWordContent = null;
    viewHistoryLayout.setOnClickListener(null);
    viewHistoryLayout = null;
    viewSearchClearComplete.setOnClickListener(null);
    viewSearchClearComplete = null;
  }
}
