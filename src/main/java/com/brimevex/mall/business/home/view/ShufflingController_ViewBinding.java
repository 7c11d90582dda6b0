/*
 * Connects a ShufflingController's view fields to child views found under a given root view, and
 * later clears them. The constructor looks up each view by id and stores it in the target's field.
 * unbind drops the target and nulls the same fields, so it can succeed only once after
 * construction.
 */
package com.brimevex.mall.business.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class ShufflingController_ViewBinding implements Unbinder {
  private ShufflingController target;

  @UiThread
  public ShufflingController_ViewBinding(ShufflingController target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.titleIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_icon, "field 'titleIcon'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_name, "field 'titleName'", TextView.class);
    target.titleTimeHint = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time_hint, "field 'titleTimeHint'", TextView.class);
    target.titleTimeHour = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time_hour, "field 'titleTimeHour'", TextView.class);
    target.titleTimeMinute = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time_minute, "field 'titleTimeMinute'", TextView.class);
    target.titleTimeSecond = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time_second, "field 'titleTimeSecond'", TextView.class);
    target.titleTime = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time, "field 'titleTime'", LinearLayout.class);
    target.more = Utils.findRequiredViewAsType(source, AppResources.ViewIds.more, "field 'more'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, AppResources.ViewIds.list, "field 'list'", RecyclerView.class);
    // space is looked up without a type check and stays a plain View.
    target.space = Utils.findRequiredView(source, AppResources.ViewIds.space, "field 'space'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShufflingController target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // controller.
    this.target = null;

    target.titleIcon = null;
    target.titleName = null;
    target.titleTimeHint = null;
    target.titleTimeHour = null;
    target.titleTimeMinute = null;
    target.titleTimeSecond = null;
    target.titleTime = null;
    target.more = null;
    target.list = null;
    target.space = null;
  }
}
