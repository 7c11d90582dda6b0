/*
 * Fills nine view fields of a BrickShufflingController from a supplied source view. They cover a
 * title row with an icon, a name, a time hint and separate hour, minute and second texts inside a
 * container, plus a "more" text and a RecyclerView list. There is only the two-argument
 * constructor, so the caller must always pass the view to search. unbind clears every field and
 * the stored target, and works only once.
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

public class BrickShufflingController_ViewBinding implements Unbinder {
  private BrickShufflingController target;

  /**
   * source is the root searched for every id. Each lookup fails if its id is absent under source
   * or if the view found is not of the requested class.
   */
  @UiThread
  public BrickShufflingController_ViewBinding(BrickShufflingController target, View source) {
    this.target = target;

    target.titleIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_icon, "field 'titleIcon'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_name, "field 'titleName'", TextView.class);
    target.titleTimeHint = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time_hint, "field 'titleTimeHint'", TextView.class);
    target.titleTimeHour = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time_hour, "field 'titleTimeHour'", TextView.class);
    target.titleTimeMinute = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time_minute, "field 'titleTimeMinute'", TextView.class);
    target.titleTimeSecond = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time_second, "field 'titleTimeSecond'", TextView.class);
    target.titleTime = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_time, "field 'titleTime'", LinearLayout.class);
    target.more = Utils.findRequiredViewAsType(source, AppResources.ViewIds.more, "field 'more'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, AppResources.ViewIds.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrickShufflingController target = this.target;
    // The null check makes a repeated unbind throw, since the first call nulls target before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
  }
}
