/*
 * Connects LiveCouponDialogView's view fields to the views in its layout and sends clicks on the
 * close view to clickClose; unbind undoes both. The one-argument constructor searches the dialog
 * window's decor view, so it only works after setContentView has run. Each lookup throws if the id
 * is missing or the view has the wrong type, and names the field in the error through its
 * description string.
 */
package com.brimevex.mall.business.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class LiveCouponDialogView_ViewBinding implements Unbinder {
  private LiveCouponDialogView target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View viewClose;

  @UiThread
  public LiveCouponDialogView_ViewBinding(LiveCouponDialogView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCouponDialogView_ViewBinding(final LiveCouponDialogView target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.promotionContainer = Utils.findRequiredViewAsType(source, R.id.promotion_container_ll, "field 'promotionContainer'", LinearLayout.class);
    target.promotionContainerLine = Utils.findRequiredView(source, R.id.promotion_container_line, "field 'promotionContainerLine'");
    target.takeTickteView = Utils.findRequiredViewAsType(source, R.id.take_ticket_title, "field 'takeTickteView'", TextView.class);
    // A single lookup serves both the closeView field and the clickClose handler, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.close, "field 'closeView' and method 'clickClose'");
    target.closeView = Utils.castView(view, R.id.close, "field 'closeView'", ImageView.class);
    viewClose = view;
    // ButterKnife's debouncing listener ignores further clicks until the next frame, so a quick
    // double tap calls clickClose only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCouponDialogView target = this.target;
    // target is cleared right after this check, so a second unbind call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mRecyclerView = null;
    target.promotionContainer = null;
    target.promotionContainerLine = null;
    target.takeTickteView = null;
    target.closeView = null;

    // Removing the listener drops its reference to the dialog through the captured target.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
