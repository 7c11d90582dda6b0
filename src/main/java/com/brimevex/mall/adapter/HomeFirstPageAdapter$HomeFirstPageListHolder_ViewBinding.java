/*
 * Binds the single product row's views to the list holder's fields, then nulls them again on
 * unbind. These are the clickable row container, the product image, name, price and sold-count
 * text, and a button. The adapter fills the image, name, price and count from a goods entry and
 * attaches its click handler to the container. As in the other bindings, a missing id or wrong
 * view class throws during row creation.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class HomeFirstPageAdapter$HomeFirstPageListHolder_ViewBinding implements Unbinder {
  private HomeFirstPageAdapter.HomeFirstPageListHolder target;

  @UiThread
  public HomeFirstPageAdapter$HomeFirstPageListHolder_ViewBinding(
      HomeFirstPageAdapter.HomeFirstPageListHolder target, View source) {
    this.target = target;

    // The container is the row's tap target: the adapter opens the goods detail screen from a
    // click on it.
    target.mLyout = Utils.findRequiredViewAsType(source, R.id.home_first_page_list_item_layout, "field 'mLyout'", LinearLayout.class);
    target.mOneColumnIcon = Utils.findRequiredViewAsType(source, R.id.one_column_icon, "field 'mOneColumnIcon'", ImageView.class);
    target.mOneColumnText = Utils.findRequiredViewAsType(source, R.id.one_column_text, "field 'mOneColumnText'", TextView.class);
    target.mOneColumnPrice = Utils.findRequiredViewAsType(source, R.id.one_column_price, "field 'mOneColumnPrice'", TextView.class);
    target.mOneColumnNum = Utils.findRequiredViewAsType(source, R.id.one_column_num, "field 'mOneColumnNum'", TextView.class);
    target.mSpellListBtn = Utils.findRequiredViewAsType(source, R.id.spelling_list_btn, "field 'mSpellListBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFirstPageAdapter.HomeFirstPageListHolder target = this.target;
    // Only the first unbind succeeds; after that the stored holder is null and this check throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLyout = null;
    target.mOneColumnIcon = null;
    target.mOneColumnText = null;
    target.mOneColumnPrice = null;
    target.mOneColumnNum = null;
    target.mSpellListBtn = null;
  }
}
