/*
 * Binds GoodsDetailsCouponView's views by id into its package-visible fields, and routes clicks on
 * the close view to clickClose. The one-argument constructor searches the dialog's decor view, so
 * the content view must be set before binding. unbind nulls every field and removes the click
 * listener; a second unbind throws IllegalStateException.
 */
package com.brimevex.mall.business.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GoodsDetailsCouponView_ViewBinding implements Unbinder {
  private GoodsDetailsCouponView target;

  private View closeView;

  @UiThread
  public GoodsDetailsCouponView_ViewBinding(GoodsDetailsCouponView target) {
    // getWindow().getDecorView() is the root that every lookup below searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailsCouponView_ViewBinding(final GoodsDetailsCouponView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted string
    // names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, AppResources.IdRes2.title, "field 'title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.promotionContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes2.promotion_container_ll, "field 'promotionContainer'", LinearLayout.class);
    target.promotionContainerLine = Utils.findRequiredView(source, AppResources.IdRes2.promotion_container_line, "field 'promotionContainerLine'");
    target.takeTickteView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.take_ticket_title, "field 'takeTickteView'", TextView.class);
    closeView = Utils.findRequiredView(source, AppResources.IdRes2.close, "method 'clickClose'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one burst of taps closes the
    // dialog once.
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsCouponView target = this.target;
    // Guards against a second unbind after target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mRecyclerView = null;
    target.promotionContainer = null;
    target.promotionContainerLine = null;
    target.takeTickteView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
