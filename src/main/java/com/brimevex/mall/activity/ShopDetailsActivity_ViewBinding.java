/*
 * Looks up each view of the shop details page under a root view and stores it in the matching
 * ShopDetailsActivity field, checking its type. Thirteen of these views also get debounced click
 * listeners that forward the tapped view to an activity handler method. The constructor needs a
 * source tree that already holds every id, because a missing or wrongly typed view throws at once.
 * The target and the clicked views are kept in fields so that unbind can later null the activity's
 * view fields and detach every listener. unbind works only once per binding.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.solrato.base.view.TabNavView;
import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.home.view.WebViewWrapper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.obvelia.base.view.ScrollChangeView;

/**
 * Binds ShopDetailsActivity's views and click handlers (its @BindView and @OnClick members) under the page's root view.
 */
public class ShopDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind; a null here is how unbind detects
   * that it was already called.
   */
  private ShopDetailsActivity target;

  /**
   * This and the following view fields hold only views that got a click listener, so unbind can
   * remove it; views bound without a handler need no such field.
   */
  private View viewsearchInputView;

  private View viewclassify_container;

  private View viewattention_search_view;

  private View viewattention_view;

  private View viewmall_name;

  private View viewback_btn;

  private View viewheader_back_btn;

  private View viewactivity_share_iv;

  private View viewshare_search_iv;

  private View viewback_top;

  private View viewcomprehensive;

  private View viewsales_volume;

  private View viewsort_layout;

  /**
   * Every lookup here is required: findRequiredView throws IllegalStateException when the id is
   * absent from source, and castView or findRequiredViewAsType throw when the view is not the
   * declared class. The quoted description string names the field or method in that message, so a
   * layout that drops or retypes any id fails here instead of leaving a null field.
   */
  @UiThread
  public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clicked view: it is looked up once, cast into the field,
    // saved for unbind, then given its listener.
    View view;
    // The description names both the field and the handler because one id serves both bindings, so
    // the error shows everything that depended on it.
    view = Utils.findRequiredView(source, R.id.searchInputView, "field 'searchInputView' and method 'onClcikSearchView'");
    target.searchInputView = Utils.castView(view, R.id.searchInputView, "field 'searchInputView'", LinearLayout.class);
    viewsearchInputView = view;
    // DebouncingOnClickListener drops a click that arrives before the reset it posts after the
    // previous click has run, so a fast double tap reaches onClcikSearchView once. The anonymous
    // listener captures target, which is why unbind detaches it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikSearchView(p0);
      }
    });
    target.searchBarView = Utils.findRequiredViewAsType(source, R.id.searchBarView, "field 'searchBarView'", ConstraintLayout.class);
    target.searchChangeView = Utils.findRequiredViewAsType(source, R.id.searchChangeView, "field 'searchChangeView'", ScrollChangeView.class);
    target.shop_detail_recycerView = Utils.findRequiredViewAsType(source, R.id.shop_detail_recycerView, "field 'shop_detail_recycerView'", RecyclerView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", RelativeLayout.class);
    // lineView and the other fields bound with findRequiredView alone stay plain View, so no type
    // check applies to them.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", ConstraintLayout.class);
    target.headerBgView = Utils.findRequiredViewAsType(source, R.id.header_bg_view, "field 'headerBgView'", ImageView.class);
    target.headerBgGrayLayer = Utils.findRequiredView(source, R.id.header_bg_gray_layer, "field 'headerBgGrayLayer'");
    target.mallTabView = Utils.findRequiredViewAsType(source, R.id.mall_tab_view, "field 'mallTabView'", TabNavView.class);
    // shareView and shareSearchView (below) both forward to clickRight; the handler receives the
    // tapped view as p0, which is the only way it can tell the two apart.
    view = Utils.findRequiredView(source, R.id.activity_share_iv, "field 'shareView' and method 'clickRight'");
    target.shareView = Utils.castView(view, R.id.activity_share_iv, "field 'shareView'", ImageView.class);
    viewactivity_share_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_search_iv, "field 'shareSearchView' and method 'clickRight'");
    target.shareSearchView = Utils.castView(view, R.id.share_search_iv, "field 'shareSearchView'", ImageView.class);
    viewshare_search_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight(p0);
      }
    });
    // back_btn and header_back_btn both forward to clickLeft, giving two back controls the same
    // behaviour.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backView' and method 'clickLeft'");
    target.backView = Utils.castView(view, R.id.back_btn, "field 'backView'", ImageView.class);
    viewback_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mall_name, "field 'mallNameView' and method 'clickMallNameView'");
    target.mallNameView = Utils.castView(view, R.id.mall_name, "field 'mallNameView'", TextView.class);
    viewmall_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMallNameView(p0);
      }
    });
    target.attentionContainer = Utils.findRequiredViewAsType(source, R.id.attention_container, "field 'attentionContainer'", LinearLayout.class);
    // attentionView and attentionSearchView both call onClcikAttentionView with the tapped view as
    // argument.
    view = Utils.findRequiredView(source, R.id.attention_view, "field 'attentionView' and method 'onClcikAttentionView'");
    target.attentionView = Utils.castView(view, R.id.attention_view, "field 'attentionView'", TextView.class);
    viewattention_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikAttentionView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.attention_search_view, "field 'attentionSearchView' and method 'onClcikAttentionView'");
    target.attentionSearchView = Utils.castView(view, R.id.attention_search_view, "field 'attentionSearchView'", TextView.class);
    viewattention_search_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikAttentionView(p0);
      }
    });
    target.mallLabelView = Utils.findRequiredViewAsType(source, R.id.mall_label_view, "field 'mallLabelView'", TextViewPlus.class);
    // Field names and ids differ in several places, for example saleCountsView comes from
    // sold_count and expressLevel from express_service_lay; the id is what is looked up, the name
    // only appears in error messages.
    target.saleCountsView = Utils.findRequiredViewAsType(source, R.id.sold_count, "field 'saleCountsView'", TextView.class);
    target.attentionCountslView = Utils.findRequiredViewAsType(source, R.id.attention_count, "field 'attentionCountslView'", TextView.class);
    target.goodsLevelView = Utils.findRequiredViewAsType(source, R.id.goods_level, "field 'goodsLevelView'", TextView.class);
    target.serviceLevelView = Utils.findRequiredViewAsType(source, R.id.header_service_view, "field 'serviceLevelView'", TextView.class);
    target.expressLevel = Utils.findRequiredViewAsType(source, R.id.express_service_lay, "field 'expressLevel'", TextView.class);
    target.goodsServiceView = Utils.findRequiredViewAsType(source, R.id.goods_service, "field 'goodsServiceView'", TextView.class);
    target.serviceStatusView = Utils.findRequiredViewAsType(source, R.id.header_service, "field 'serviceStatusView'", TextView.class);
    target.expressServiceView = Utils.findRequiredViewAsType(source, R.id.express_service, "field 'expressServiceView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.classify_container, "field 'classifyContainer' and method 'onClcikClassify'");
    target.classifyContainer = Utils.castView(view, R.id.classify_container, "field 'classifyContainer'", LinearLayout.class);
    viewclassify_container = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikClassify(p0);
      }
    });
    target.shop_detail_suspension_layout = Utils.findRequiredViewAsType(source, R.id.shop_detail_suspension_layout, "field 'shop_detail_suspension_layout'", LinearLayout.class);
    // comprehensive, sales_volume and sort_layout each get their own handler, so each sort control
    // reaches a separate method.
    view = Utils.findRequiredView(source, R.id.comprehensive, "field 'comprehensive' and method 'clickComprehensive'");
    target.comprehensive = Utils.castView(view, R.id.comprehensive, "field 'comprehensive'", TextView.class);
    viewcomprehensive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComprehensive(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sales_volume, "field 'sales_volume' and method 'clickSalesVolume'");
    target.sales_volume = Utils.castView(view, R.id.sales_volume, "field 'sales_volume'", TextView.class);
    viewsales_volume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSalesVolume(p0);
      }
    });
    target.sort_title = Utils.findRequiredViewAsType(source, R.id.sort_title, "field 'sort_title'", TextView.class);
    target.sortStatus = Utils.findRequiredViewAsType(source, R.id.sort_status, "field 'sortStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sort_layout, "field 'sort_layout' and method 'clickSortLayout'");
    target.sort_layout = Utils.castView(view, R.id.sort_layout, "field 'sort_layout'", LinearLayout.class);
    viewsort_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSortLayout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_top, "field 'back_top' and method 'clickBackTop'");
    target.back_top = Utils.castView(view, R.id.back_top, "field 'back_top'", TextView.class);
    viewback_top = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackTop(p0);
      }
    });
    target.couponRecyclerView = Utils.findRequiredViewAsType(source, R.id.couponRecyclerView, "field 'couponRecyclerView'", RecyclerView.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.coordinator_layout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinator_layout'", CoordinatorLayout.class);
    target.webViewWrapper = Utils.findRequiredViewAsType(source, R.id.webViewWrapper, "field 'webViewWrapper'", WebViewWrapper.class);
    target.bottomDivider = Utils.findRequiredView(source, R.id.line_bootom, "field 'bottomDivider'");
    // Only a click handler is bound for this id and no activity field is set, so the description
    // names just the method; the view is still saved so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.header_back_btn, "method 'clickLeft'");
    viewheader_back_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeft(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so this.target can be cleared before the fields are nulled.
    ShopDetailsActivity target = this.target;
    // A second unbind, or one after a failed clear, throws here because the field is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so even if a later step throws, another unbind call is
    // still rejected.
    this.target = null;

    // After this the activity's view fields are null, so any code that reads them after unbind
    // gets null instead of a view from the released layout.
    target.searchInputView = null;
    target.searchBarView = null;
    target.searchChangeView = null;
    target.shop_detail_recycerView = null;
    target.layoutView = null;
    target.lineView = null;
    target.refreshLayout = null;
    target.headerView = null;
    target.headerBgView = null;
    target.headerBgGrayLayer = null;
    target.mallTabView = null;
    target.shareView = null;
    target.shareSearchView = null;
    target.backView = null;
    target.mallNameView = null;
    target.attentionContainer = null;
    target.attentionView = null;
    target.attentionSearchView = null;
    target.mallLabelView = null;
    target.saleCountsView = null;
    target.attentionCountslView = null;
    target.goodsLevelView = null;
    target.serviceLevelView = null;
    target.expressLevel = null;
    target.goodsServiceView = null;
    target.serviceStatusView = null;
    target.expressServiceView = null;
    target.classifyContainer = null;
    target.shop_detail_suspension_layout = null;
    target.comprehensive = null;
    target.sales_volume = null;
    target.sort_title = null;
    target.sortStatus = null;
    target.sort_layout = null;
    target.back_top = null;
    target.couponRecyclerView = null;
    target.app_bar_layout = null;
    target.coordinator_layout = null;
    target.webViewWrapper = null;
    target.bottomDivider = null;

    // Each saved view loses its listener. The listeners hold target, so a view kept alive
    // elsewhere would otherwise keep the activity reachable and could still invoke its handlers.
    viewsearchInputView.setOnClickListener(null);
    viewsearchInputView = null;

    viewclassify_container.setOnClickListener(null);
    viewclassify_container = null;

    viewattention_search_view.setOnClickListener(null);
    viewattention_search_view = null;

    viewattention_view.setOnClickListener(null);
    viewattention_view = null;

    viewmall_name.setOnClickListener(null);
    viewmall_name = null;

    viewback_btn.setOnClickListener(null);
    viewback_btn = null;

    viewheader_back_btn.setOnClickListener(null);
    viewheader_back_btn = null;

    viewactivity_share_iv.setOnClickListener(null);
    viewactivity_share_iv = null;

    viewshare_search_iv.setOnClickListener(null);
    viewshare_search_iv = null;

    viewback_top.setOnClickListener(null);
    viewback_top = null;

    viewcomprehensive.setOnClickListener(null);
    viewcomprehensive = null;

    viewsales_volume.setOnClickListener(null);
    viewsales_volume = null;

    viewsort_layout.setOnClickListener(null);
    viewsort_layout = null;
  }
}
