/*
 * Looks up the twenty child views of a FlashSaleTitle, stores them in its fields, and nulls them
 * on unbind. There are two parallel sets of time views, the _hide ids and the plain ones, and each
 * set has its own container, countdown and over-time text. The title also has a radio group with
 * four buttons, each paired with a container. Construction runs every lookup at once and throws at
 * the first absent or mistyped id; unbind runs once and throws on a repeat.
 */
package com.brimevex.mall.business.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownTimeView;
import com.brimevex.mall.R;
import com.solrato.base.widget.LayoutRadioGroup;

/**
 * Binds FlashSaleTitle's views by id within the view itself. Each view is required: a missing id
 * or a view of another type throws.
 */
public class FlashSaleTitle_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private FlashSaleTitle target;

  @UiThread
  public FlashSaleTitle_ViewBinding(FlashSaleTitle target) {
    // The title view is the root the ids are searched in.
    this(target, target);
  }

  @UiThread
  public FlashSaleTitle_ViewBinding(FlashSaleTitle target, View source) {
    this.target = target;

    target.titleBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'titleBackground'", ImageView.class);
    target.saleTips = Utils.findRequiredViewAsType(source, R.id.iv_sale_tips, "field 'saleTips'", ImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleName'", TextView.class);
    target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layout_title_more, "field 'layoutMore'", RelativeLayout.class);
    // The three _hide lookups mirror layout_time, countdown_view and tv_over_time below, using the
    // same classes, so the layout must contain both sets.
    target.layoutTimeHide = Utils.findRequiredViewAsType(source, R.id.layout_time_hide, "field 'layoutTimeHide'", RelativeLayout.class);
    target.countdownTimeViewHide = Utils.findRequiredViewAsType(source, R.id.countdown_view_hide, "field 'countdownTimeViewHide'", CountdownTimeView.class);
    target.overTimeHide = Utils.findRequiredViewAsType(source, R.id.tv_over_time_hide, "field 'overTimeHide'", TextView.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", RelativeLayout.class);
    target.countdownTimeView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'countdownTimeView'", CountdownTimeView.class);
    target.overTime = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'overTime'", TextView.class);
    // radio_group must be a LayoutRadioGroup. The four RadioButtons and their four RelativeLayout
    // containers are looked up separately, so the title can reach each of them directly.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", LayoutRadioGroup.class);
    target.serie1 = Utils.findRequiredViewAsType(source, R.id.btn_serie1, "field 'serie1'", RadioButton.class);
    target.serie2 = Utils.findRequiredViewAsType(source, R.id.btn_serie2, "field 'serie2'", RadioButton.class);
    target.serie3 = Utils.findRequiredViewAsType(source, R.id.btn_serie3, "field 'serie3'", RadioButton.class);
    target.serie4 = Utils.findRequiredViewAsType(source, R.id.btn_serie4, "field 'serie4'", RadioButton.class);
    target.layoutRb1 = Utils.findRequiredViewAsType(source, R.id.layout_rb1, "field 'layoutRb1'", RelativeLayout.class);
    target.layoutRb2 = Utils.findRequiredViewAsType(source, R.id.layout_rb2, "field 'layoutRb2'", RelativeLayout.class);
    target.layoutRb3 = Utils.findRequiredViewAsType(source, R.id.layout_rb3, "field 'layoutRb3'", RelativeLayout.class);
    target.layoutRb4 = Utils.findRequiredViewAsType(source, R.id.layout_rb4, "field 'layoutRb4'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashSaleTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so a second unbind fails the check above rather
    // than running again.
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there needs a matching
    // line here.
    target.titleBackground = null;
    target.saleTips = null;
    target.more = null;
    target.titleName = null;
    target.layoutMore = null;
    target.layoutTimeHide = null;
    target.countdownTimeViewHide = null;
    target.overTimeHide = null;
    target.layoutTime = null;
    target.countdownTimeView = null;
    target.overTime = null;
    target.radioGroup = null;
    target.serie1 = null;
    target.serie2 = null;
    target.serie3 = null;
    target.serie4 = null;
    target.layoutRb1 = null;
    target.layoutRb2 = null;
    target.layoutRb3 = null;
    target.layoutRb4 = null;
  }
}
