package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds the views of ShopDetailsActivity from the given root and attaches its click handlers.
 * unbind() undoes both. Every lookup is required, so a layout without one of these ids fails here,
 * not at first use.
 */
public class ShopDetailsActivity_ViewBinding implements Unbinder {
  private ShopDetailsActivity target;

  /**
   * These seven fields keep the views that got click listeners. unbind() needs them to detach the
   * listeners after the target's own fields have already been nulled.
   */
  private View titleLeftView;

  private View titleRightView;

  private View comprehensiveView;

  private View salesVolumeView;

  private View sortLayoutView;

  private View backTopView;

  private View headerLayoutView;

  @UiThread
  public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.shop_detalis_bg_icon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shop_detalis_bg_icon, "field 'shop_detalis_bg_icon'", ImageView.class);
    target.shop_detalis_icon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shop_detalis_icon, "field 'shop_detalis_icon'", ImageView.class);
    target.shop_detalis_name = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shop_detalis_name, "field 'shop_detalis_name'", TextView.class);
    target.shop_detalis_fight = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shop_detalis_fight, "field 'shop_detalis_fight'", TextView.class);
    target.shop_detalis_fav = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shop_detalis_fav, "field 'shop_detalis_fav'", TextView.class);
    target.shop_detalis_customer_service = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shop_detalis_customer_service, "field 'shop_detalis_customer_service'", TextView.class);
    target.shop_detail_coupon_line = Utils.findRequiredView(source, AppResources.ViewIds.shop_detail_coupon_line, "field 'shop_detail_coupon_line'");
    target.shop_detail_coupon_recycler_view = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shop_detail_coupon_recycler_view, "field 'shop_detail_coupon_recycler_view'", RecyclerView.class);
    target.coordinator_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.coordinator_layout, "field 'coordinator_layout'", CoordinatorLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.toolbar, "field 'toolbar'", Toolbar.class);
    target.title_bar_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_bar_layout, "field 'title_bar_layout'", RelativeLayout.class);
    // This view is looked up as a plain View and then cast. The same instance is stored in the
    // target field, kept for unbind() and given a listener.
    view = Utils.findRequiredView(source, AppResources.ViewIds.title_ibtn_left, "field 'title_ibtn_left' and method 'clickLeft'");
    target.title_ibtn_left = Utils.castView(view, AppResources.ViewIds.title_ibtn_left, "field 'title_ibtn_left'", ImageButton.class);
    titleLeftView = view;
    // The debouncing listener drops a rapid second click while the first is still pending, so
    // clickLeft is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLeft(v);
      }
    });
    target.title_center = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_center, "field 'title_center'", TextView.class);
    // The id, the field and the description all use the spelling title_ibtn_rihgt. The layout id
    // and the field name must match this spelling exactly.
    view = Utils.findRequiredView(source, AppResources.ViewIds.title_ibtn_rihgt, "field 'title_ibtn_rihgt' and method 'clickRight'");
    target.title_ibtn_rihgt = Utils.castView(view, AppResources.ViewIds.title_ibtn_rihgt, "field 'title_ibtn_rihgt'", ImageButton.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRight(v);
      }
    });
    target.layoutView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout_view, "field 'layoutView'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.shop_detail_recycerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shop_detail_recycerView, "field 'shop_detail_recycerView'", RecyclerView.class);
    target.shop_detail_suspension_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.shop_detail_suspension_layout, "field 'shop_detail_suspension_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, AppResources.ViewIds.comprehensive, "field 'comprehensive' and method 'clickComprehensive'");
    target.comprehensive = Utils.castView(view, AppResources.ViewIds.comprehensive, "field 'comprehensive'", TextView.class);
    comprehensiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComprehensive(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.ViewIds.sales_volume, "field 'sales_volume' and method 'clicksalesVolume'");
    target.sales_volume = Utils.castView(view, AppResources.ViewIds.sales_volume, "field 'sales_volume'", TextView.class);
    salesVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicksalesVolume(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.ViewIds.sort_layout, "field 'sort_layout' and method 'clickSortLayout'");
    target.sort_layout = Utils.castView(view, AppResources.ViewIds.sort_layout, "field 'sort_layout'", LinearLayout.class);
    sortLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSortLayout(v);
      }
    });
    target.sort_title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sort_title, "field 'sort_title'", TextView.class);
    target.sort_up = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sort_up, "field 'sort_up'", ImageView.class);
    target.sort_down = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sort_down, "field 'sort_down'", ImageView.class);
    view = Utils.findRequiredView(source, AppResources.ViewIds.back_top, "field 'back_top' and method 'clickBackTop'");
    target.back_top = Utils.castView(view, AppResources.ViewIds.back_top, "field 'back_top'", TextView.class);
    backTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackTop(v);
      }
    });
    // The field is called headerView but is bound to head_layout_view. The view is kept as
    // headerLayoutView for listener removal.
    view = Utils.findRequiredView(source, AppResources.ViewIds.head_layout_view, "field 'headerView' and method 'clickHeaderView'");
    target.headerView = Utils.castView(view, AppResources.ViewIds.head_layout_view, "field 'headerView'", FrameLayout.class);
    headerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHeaderView(v);
      }
    });
    target.titleMallIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_mall_icon, "field 'titleMallIcon'", ImageView.class);
  }

  /**
   * One-shot. The target is cleared before anything else, so a second call throws
   * IllegalStateException instead of nulling fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding on to the view hierarchy after
    // unbinding.
    target.shop_detalis_bg_icon = null;
    target.shop_detalis_icon = null;
    target.shop_detalis_name = null;
    target.shop_detalis_fight = null;
    target.shop_detalis_fav = null;
    target.shop_detalis_customer_service = null;
    target.shop_detail_coupon_line = null;
    target.shop_detail_coupon_recycler_view = null;
    target.coordinator_layout = null;
    target.app_bar_layout = null;
    target.toolbar = null;
    target.title_bar_layout = null;
    target.title_ibtn_left = null;
    target.title_center = null;
    target.title_ibtn_rihgt = null;
    target.layoutView = null;
    target.refreshLayout = null;
    target.shop_detail_recycerView = null;
    target.shop_detail_suspension_layout = null;
    target.comprehensive = null;
    target.sales_volume = null;
    target.sort_layout = null;
    target.sort_title = null;
    target.sort_up = null;
    target.sort_down = null;
    target.back_top = null;
    target.headerView = null;
    target.titleMallIcon = null;

    // The anonymous listeners capture the target. Removing them stops the views from keeping the
    // activity reachable.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    comprehensiveView.setOnClickListener(null);
    comprehensiveView = null;
    salesVolumeView.setOnClickListener(null);
    salesVolumeView = null;
    sortLayoutView.setOnClickListener(null);
    sortLayoutView = null;
    backTopView.setOnClickListener(null);
    backTopView = null;
    headerLayoutView.setOnClickListener(null);
    headerLayoutView = null;
  }
}
