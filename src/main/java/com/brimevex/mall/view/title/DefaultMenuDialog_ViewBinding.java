/*
 * Looks up the menu panel, the title row with its text and close icon, and the menu container of a
 * DefaultMenuDialog inside a given root view, and stores them in the dialog's fields; unbind
 * clears those fields and may run only once.
 */
package com.brimevex.mall.view.title;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;

/**
 * Binds DefaultMenuDialog's panel, title row, close icon and menu container.
 */
public class DefaultMenuDialog_ViewBinding implements Unbinder {
  private DefaultMenuDialog target;

  @UiThread
  public DefaultMenuDialog_ViewBinding(DefaultMenuDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.menuContainer = Utils.findRequiredViewAsType(source, R.id.menu_container, "field 'menuContainer'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.txtMenuTitle = Utils.findRequiredViewAsType(source, R.id.txt_menu_title, "field 'txtMenuTitle'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultMenuDialog target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuContainer = null;
    target.rootLayout = null;
    target.imgClose = null;
    target.txtMenuTitle = null;
    target.titleLayout = null;
  }
}
