/*
 * Looks up a QuickLinkViewAndController's background image, title icon, title text and list inside
 * a view that is passed in, and nulls them on unbind. Unlike the view bindings beside it, this
 * class has no one-argument constructor, so the caller must supply the root because the target is
 * not used as one. unbind works once and throws on a repeat.
 */
package com.brimevex.mall.business.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.view.RatioImageView;

/**
 * Binds QuickLinkViewAndController's views by id within the view passed in. Each view is required:
 * a missing id or a view of another type throws.
 */
public class QuickLinkViewAndController_ViewBinding implements Unbinder {
  private QuickLinkViewAndController target;

  @UiThread
  public QuickLinkViewAndController_ViewBinding(QuickLinkViewAndController target, View source) {
    this.target = target;

    // bg_img must be a RatioImageView and listView a RecyclerView, and source must already contain
    // all four ids.
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", RatioImageView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'titleIcon'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLinkViewAndController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImg = null;
    target.titleIcon = null;
    target.titleText = null;
    target.listView = null;
  }
}
