/*
 * Looks up the four views of one horizontal goods row inside a source view and stores them in the
 * holder's fields, then sets those fields back to null on unbind. The constructor is marked for
 * the UI thread, and unbind can run only once because it clears the stored target.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class HomeFirstPageHorizontalAdapter$HorizontalHolder_ViewBinding implements Unbinder {
  private HomeFirstPageHorizontalAdapter.HorizontalHolder target;

  @UiThread
  public HomeFirstPageHorizontalAdapter$HorizontalHolder_ViewBinding(
      HomeFirstPageHorizontalAdapter.HorizontalHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the source view
    // or the view found is not of the given class.
    target.home_first_page_horizontal_layout = Utils.findRequiredViewAsType(source, R.id.home_first_page_horizontal_layout, "field 'home_first_page_horizontal_layout'", LinearLayout.class);
    target.home_first_page_horizontal_icon = Utils.findRequiredViewAsType(source, R.id.home_first_page_horizontal_icon, "field 'home_first_page_horizontal_icon'", ImageView.class);
    target.home_first_page_horizontal_text = Utils.findRequiredViewAsType(source, R.id.home_first_page_horizontal_text, "field 'home_first_page_horizontal_text'", TextView.class);
    target.home_first_page_horizontal_price = Utils.findRequiredViewAsType(source, R.id.home_first_page_horizontal_price, "field 'home_first_page_horizontal_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFirstPageHorizontalAdapter.HorizontalHolder target = this.target;
    // A null target means unbind has already run, so a second call is treated as an error rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_first_page_horizontal_layout = null;
    target.home_first_page_horizontal_icon = null;
    target.home_first_page_horizontal_text = null;
    target.home_first_page_horizontal_price = null;
  }
}
