/*
 * Connects SearchOrderActivity's annotated fields and handlers to views found under a root view,
 * and undoes that in unbind. The constructor looks up each required view, assigns the matching
 * field and installs listeners that forward focus, text and click events to the activity's
 * methods. unbind nulls those fields and removes the listeners so the views stop referring to the
 * activity.
 */
package com.brimevex.mall.business.order.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class SearchOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private SearchOrderActivity target;

  /**
   * These views and the watcher are kept only so unbind can detach their listeners.
   */
  private View searchTextView;
  private TextWatcher searchTextWatcher;
  private View searchDelBtnView;
  private View searchBtnView;
  private View closeBtnView;

  @UiThread
  public SearchOrderActivity_ViewBinding(SearchOrderActivity target) {
    // Uses the window's decor view as root, so ids are looked up across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchOrderActivity_ViewBinding(final SearchOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is absent,
    // and castView throws when the view is not the expected type.
    view = Utils.findRequiredView(source, R.id.search_text, "field 'searchText', method 'SearchEditFocusChange', and method 'onTextChanged'");
    target.searchText = Utils.castView(view, R.id.search_text, "field 'searchText'", EditText.class);
    searchTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.SearchEditFocusChange(v, hasFocus);
      }
    });
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.search_del_btn, "field 'searchDelBtn' and method 'onDelBtnClick'");
    target.searchDelBtn = view;
    searchDelBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it resets on the next
    // main-thread loop, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onSearchBtnClicked'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", TextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchBtnClicked();
      }
    });
    // close_btn has no field on the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOrderActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.searchDelBtn = null;
    target.searchBtn = null;

    // Detaching the focus listener and text watcher drops the edit view's references to the
    // activity.
    searchTextView.setOnFocusChangeListener(null);
    ((TextView) searchTextView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchTextView = null;
    searchDelBtnView.setOnClickListener(null);
    searchDelBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
