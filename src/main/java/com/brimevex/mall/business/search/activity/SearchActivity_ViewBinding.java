/*
 * Wires SearchActivity's views and callbacks. The constructor looks up each required view in
 * source, assigns the activity's fields, and attaches focus, text-change and debounced click
 * listeners that forward to the activity's methods. The binding keeps its own reference to every
 * view that gets a listener, and to each TextWatcher, so unbind can detach exactly the listener
 * objects it added. findRequiredView fails when an id is absent, so the activity's layout must
 * already be set when this runs, and unbind may run only once.
 */
package com.brimevex.mall.business.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewSearchText;

  private TextWatcher viewSearchTextTextWatcher;

  private View viewSearchDelBtn;

  private View viewSearchBtn;

  private View viewSearchTagText;

  private TextWatcher viewSearchTagTextTextWatcher;

  private View viewCloseBtn;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The one-argument form searches from the window's decor view, so every id is looked up across
    // the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and methods involved; it feeds the error that
    // findRequiredView raises when the id is missing.
    view = Utils.findRequiredView(source, AppResources.IdRes2.search_text, "field 'searchText', method 'searchEditFocusChange', and method 'onTextChanged'");
    target.searchText = Utils.castView(view, AppResources.IdRes2.search_text, "field 'searchText'", EditText.class);
    viewSearchText = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.searchEditFocusChange(v, hasFocus);
      }
    });
    // Only onTextChanged forwards; the before and after callbacks do nothing. The watcher is held
    // in a field so unbind can remove this same instance.
    viewSearchTextTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewSearchTextTextWatcher);
    view = Utils.findRequiredView(source, AppResources.IdRes2.search_del_btn, "field 'searchDelBtn' and method 'onDelBtnClick'");
    target.searchDelBtn = view;
    viewSearchDelBtn = view;
    // DebouncingOnClickListener ignores a click that arrives right after another debounced click,
    // so a rapid double tap calls onDelBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelBtnClick();
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes2.search_btn, "field 'searchBtn' and method 'onSearchBtnClicked'");
    target.searchBtn = Utils.castView(view, AppResources.IdRes2.search_btn, "field 'searchBtn'", TextView.class);
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchBtnClicked();
      }
    });
    // These two views get activity fields but no listeners, so the binding keeps no extra
    // reference to them.
    target.search_title = Utils.findRequiredViewAsType(source, AppResources.IdRes2.search_title_layout, "field 'search_title'", LinearLayout.class);
    target.searchTagLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.search_tag_layout, "field 'searchTagLayout'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, AppResources.IdRes2.search_tag_text, "field 'searchTagText' and method 'onTagChanged'");
    target.searchTagText = Utils.castView(view, AppResources.IdRes2.search_tag_text, "field 'searchTagText'", TextView.class);
    viewSearchTagText = view;
    // A second watcher instance for the tag text, stored separately so each TextView has its own
    // watcher removed in unbind.
    viewSearchTagTextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTagChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchTagTextTextWatcher);
    // The close button has a handler but no activity field; only this binding holds a reference to
    // it.
    view = Utils.findRequiredView(source, AppResources.IdRes2.close_btn, "method 'onCloseBtnClicked'");
    viewCloseBtn = view;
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
    SearchActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.searchDelBtn = null;
    target.searchBtn = null;
    target.search_title = null;
    target.searchTagLayout = null;
    target.searchTagText = null;

    // Listeners are removed through the binding's stored views, since the activity's fields were
    // already nulled above.
    viewSearchText.setOnFocusChangeListener(null);
    ((TextView) viewSearchText).removeTextChangedListener(viewSearchTextTextWatcher);
    viewSearchTextTextWatcher = null;
    viewSearchText = null;
    viewSearchDelBtn.setOnClickListener(null);
    viewSearchDelBtn = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
    ((TextView) viewSearchTagText).removeTextChangedListener(viewSearchTagTextTextWatcher);
    viewSearchTagTextTextWatcher = null;
    viewSearchTagText = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
  }
}
