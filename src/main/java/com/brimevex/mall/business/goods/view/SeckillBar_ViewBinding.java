/*
 * Binds the seckill bar's views from the layout it holds and nulls them on unbind. The
 * one-argument form passes the bar as both target and source, so the ids are searched under the
 * bar itself.
 */
package com.brimevex.mall.business.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownTimeView;

import com.brimevex.mall.app.R;
import com.brimevex.mall.view.StackingLayout;

/**
 * Binds SeckillBar's fields under the bar layout it inflates.
 */
public class SeckillBar_ViewBinding implements Unbinder {
  private SeckillBar target;

  @UiThread
  public SeckillBar_ViewBinding(SeckillBar target) {
    // The bar is its own search root here, so its layout must already be inflated, or the first
    // lookup throws.
    this(target, target);
  }

  @UiThread
  public SeckillBar_ViewBinding(SeckillBar target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", StackingLayout.class);
    target.detailsActivityTopTitle = Utils.findRequiredViewAsType(source, R.id.details_activity_top_title, "field 'detailsActivityTopTitle'", TextView.class);
    target.detailsActivityTimeTv = Utils.findRequiredViewAsType(source, R.id.details_activity_time_tv, "field 'detailsActivityTimeTv'", TextView.class);
    target.detailsActivityTopLayout = Utils.findRequiredViewAsType(source, R.id.details_activity_top_layout, "field 'detailsActivityTopLayout'", LinearLayout.class);
    // The countdown comes from the countdownview library, and the view under this id must be
    // exactly that type.
    target.detailsActivityTopCountdownView = Utils.findRequiredViewAsType(source, R.id.details_activity_top_countdownView, "field 'detailsActivityTopCountdownView'", CountdownTimeView.class);
    target.detailsActivityTopSkuNum = Utils.findRequiredViewAsType(source, R.id.details_activity_top_sku_num, "field 'detailsActivityTopSkuNum'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeckillBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at the check above instead of clearing
    // fields again.
    this.target = null;

    target.headerLayout = null;
    target.detailsActivityTopTitle = null;
    target.detailsActivityTimeTv = null;
    target.detailsActivityTopLayout = null;
    target.detailsActivityTopCountdownView = null;
    target.detailsActivityTopSkuNum = null;
    // After unbind, all seven fields are null, so bar code that still touches them would throw
    // NullPointerException.
    target.iconView = null;
  }
}
