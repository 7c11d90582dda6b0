/*
 * Looks up the nine child views of a GradientPriceTitle, stores them in its fields, and clears
 * them again on unbind. The lookups all run at once in the constructor, so the title's children
 * must already be in place. The one-argument constructor searches the title's own tree. unbind
 * drops the stored target before nulling the fields, so a binding can be cleared only once, and a
 * second call throws.
 */
package com.brimevex.mall.business.common.itemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;
import com.brimevex.mall.R;

/**
 * Binds GradientPriceTitle's views by id within the view itself. Each view is required: a missing
 * id or a view of another type throws.
 */
public class GradientPriceTitle_ViewBinding implements Unbinder {
  /**
   * The bound view, held until unbind sets it to null; the null check in unbind tests this field
   * to catch a repeat call.
   */
  private GradientPriceTitle target;

  @UiThread
  public GradientPriceTitle_ViewBinding(GradientPriceTitle target) {
    // Passes the title both as the object whose fields are filled and as the root searched for the
    // ids.
    this(target, target);
  }

  @UiThread
  public GradientPriceTitle_ViewBinding(GradientPriceTitle target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the result to the class given. The quoted
    // field text goes into the exception message when the id is absent or the view has another
    // type, so a layout change surfaces here at construction.
    target.titleBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'titleBackground'", ImageView.class);
    target.saleTips = Utils.findRequiredViewAsType(source, R.id.iv_sale_tips, "field 'saleTips'", ImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layout_title_more, "field 'layoutMore'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleName'", TextView.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", RelativeLayout.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'countdownView'", CountdownView.class);
    target.overTime = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'overTime'", TextView.class);
    target.timeTail = Utils.findRequiredViewAsType(source, R.id.tv_time_tail, "field 'timeTail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradientPriceTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackground = null;
    target.saleTips = null;
    target.more = null;
    target.layoutMore = null;
    target.titleName = null;
    target.layoutTime = null;
    target.countdownView = null;
    target.overTime = null;
    target.timeTail = null;
  }
}
