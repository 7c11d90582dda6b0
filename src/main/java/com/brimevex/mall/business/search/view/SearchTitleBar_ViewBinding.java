/*
 * Binds the six child views of a SearchTitleBar, namely the status bar spacer, the left button,
 * the search box container, the text field, the delete button and the search text, and releases
 * them on unbind. Lookups start at the source view and throw at once on a missing id or a
 * mismatched type; unbind nulls the fields and is allowed only once per binding.
 */
package com.brimevex.mall.business.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class SearchTitleBar_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which makes a second unbind throw.
   */
  private SearchTitleBar target;

  @UiThread
  public SearchTitleBar_ViewBinding(SearchTitleBar target) {
    // The bar searches its own children, so it serves as both target and root.
    this(target, target);
  }

  @UiThread
  public SearchTitleBar_ViewBinding(SearchTitleBar target, View source) {
    this.target = target;

    // Taken as a plain View, with no type check, unlike the other five children.
    target.mStatusBarView = Utils.findRequiredView(source, AppResources.ViewIds.status_bar_view, "field 'mStatusBarView'");
    target.mBtnLeft = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_btn_left, "field 'mBtnLeft'", ImageButton.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.current_layout, "field 'mSearchLayout'", RelativeLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_text, "field 'mEtSearch'", EditText.class);
    // The delete control is typed Button while the left control is ImageButton, and each must
    // match its layout element.
    target.mBtnDelete = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_del_btn, "field 'mBtnDelete'", Button.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_tv, "field 'mTvSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated call stops at the check above.
    this.target = null;

    target.mStatusBarView = null;
    target.mBtnLeft = null;
    target.mSearchLayout = null;
    target.mEtSearch = null;
    target.mBtnDelete = null;
    target.mTvSearch = null;
  }
}
