/*
 * Binds a share screen activity's view fields to views in an inflated layout, then releases them.
 * The constructor resolves every field from the given root view at once, so the activity can use
 * them right after binding. A later call to unbind drops every reference, and it may run only once
 * per binding.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class ShareQrActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private ShareQrActivity target;

  /**
   * Must run on the main thread, once the views the activity needs exist under source.
   */
  @UiThread
  public ShareQrActivity_ViewBinding(ShareQrActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent under source or the view has another
    // type; the quoted string names the field in that error.
    target.ratingLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.rating, "field 'ratingLayout'", LinearLayout.class);
    target.goodsimage = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goodsimage, "field 'goodsimage'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, AppResources.ViewIds.background, "field 'background'", ImageView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, AppResources.ViewIds.qrcode, "field 'qrcode'", ImageView.class);
    target.preview = Utils.findRequiredViewAsType(source, AppResources.ViewIds.preview, "field 'preview'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.avatar, "field 'avatar'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, AppResources.ViewIds.price, "field 'price'", TextView.class);
    target.sales = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sales, "field 'sales'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title, "field 'title'", TextView.class);
    target.assess = Utils.findRequiredViewAsType(source, AppResources.ViewIds.assess, "field 'assess'", TextView.class);
    target.ratingTxt = Utils.findRequiredViewAsType(source, AppResources.ViewIds.ratingTXT, "field 'ratingTxt'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, AppResources.ViewIds.nickname, "field 'nickname'", TextView.class);
    target.sharelayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sharelayout, "field 'sharelayout'", LinearLayout.class);
    target.share_cancel = Utils.findRequiredViewAsType(source, AppResources.ViewIds.share_cancel, "field 'share_cancel'", TextView.class);
    target.shareCoinText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.share_coin_text, "field 'shareCoinText'", TextView.class);
  }

  /**
   * A subclass that overrides this must call the super version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareQrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call hits the check above instead of running the
    // clearing again.
    this.target = null;

    // Nulling each field means the activity no longer holds references to these views.
    target.ratingLayout = null;
    target.goodsimage = null;
    target.background = null;
    target.qrcode = null;
    target.preview = null;
    target.avatar = null;
    target.price = null;
    target.sales = null;
    target.title = null;
    target.assess = null;
    target.ratingTxt = null;
    target.nickname = null;
    target.sharelayout = null;
    target.share_cancel = null;
    target.shareCoinText = null;
  }
}
