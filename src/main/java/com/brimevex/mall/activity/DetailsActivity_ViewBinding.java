/*
 * Binds DetailsActivity's views and click handlers from a root view. The constructor fills twelve
 * target fields by id and attaches debounced listeners to seven views, each forwarding the click
 * to one method of the activity. Those seven views are also kept in private fields so that unbind
 * can detach their listeners. unbind nulls every field and listener and may run only once.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.brimevex.mall.R;
import com.brimevex.mall.view.TitleBarView;

public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  /**
   * Clickable views are held here, apart from target's fields, because home and customer have no
   * target field and unbind needs all seven to remove listeners.
   */
  private View fightAloneLayoutView;

  private View singlePurchaseLayoutView;

  private View collectionView;

  private View backTopView;

  private View redeemNowView;

  private View homeView;

  private View customerView;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
    this.target = target;

    // One temporary reused for each view that both fills a field and takes a click method.
    View view;
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", RelativeLayout.class);
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.details_recycler_view, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    // Looked up untyped once, then cast for the field, so one view serves both the field and
    // onClickFightAlone; the description names both for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.details_fight_alone_layout, "field 'details_fight_alone_layout' and method 'onClickFightAlone'");
    target.details_fight_alone_layout = Utils.castView(view, R.id.details_fight_alone_layout, "field 'details_fight_alone_layout'", LinearLayout.class);
    fightAloneLayoutView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous accepted
    // click's reset has run on the main thread, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFightAlone(v);
      }
    });
    // The single-purchase layout forwards its clicks to onClickGoodsDetails.
    view = Utils.findRequiredView(source, R.id.details_single_purchase_layout, "field 'details_single_purchase_layout' and method 'onClickGoodsDetails'");
    target.details_single_purchase_layout = Utils.castView(view, R.id.details_single_purchase_layout, "field 'details_single_purchase_layout'", LinearLayout.class);
    singlePurchaseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGoodsDetails(v);
      }
    });
    // Plain text fields without click handling.
    target.mDetailsFightAlone = Utils.findRequiredViewAsType(source, R.id.details_fight_alone_tv, "field 'mDetailsFightAlone'", TextView.class);
    target.mDetailsSinglePurchase = Utils.findRequiredViewAsType(source, R.id.details_single_purchase_tv, "field 'mDetailsSinglePurchase'", TextView.class);
    target.details_second_killing_activity = Utils.findRequiredViewAsType(source, R.id.details_second_killing_activity, "field 'details_second_killing_activity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.details_collection, "field 'details_collection' and method 'onClickCollection'");
    target.details_collection = Utils.castView(view, R.id.details_collection, "field 'details_collection'", TextView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCollection(v);
      }
    });
    // Footer layout bound for field access only.
    target.details_footer_layout = Utils.findRequiredViewAsType(source, R.id.details_footer_layout, "field 'details_footer_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_top, "field 'back_top' and method 'clickBackTop'");
    target.back_top = Utils.castView(view, R.id.back_top, "field 'back_top'", TextView.class);
    backTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackTop(v);
      }
    });
    // The title bar is bound here as a plain field.
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    view = Utils.findRequiredView(source, R.id.details_redeem_now, "field 'details_redeem_now' and method 'onClickRedeemNow'");
    target.details_redeem_now = Utils.castView(view, R.id.details_redeem_now, "field 'details_redeem_now'", TextView.class);
    redeemNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRedeemNow(v);
      }
    });
    // Home has no target field, only a click method, but its id must still be present in the
    // layout.
    view = Utils.findRequiredView(source, R.id.details_home, "method 'onClickHome'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHome(v);
      }
    });
    // Customer, like home, is bound only for its click method.
    view = Utils.findRequiredView(source, R.id.details_customer, "method 'onClickCustomer'");
    customerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCustomer(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds these views after unbinding.
    target.layoutView = null;
    target.mPullToRefreshRecyclerView = null;
    target.details_fight_alone_layout = null;
    target.details_single_purchase_layout = null;
    target.mDetailsFightAlone = null;
    target.mDetailsSinglePurchase = null;
    target.details_second_killing_activity = null;
    target.details_collection = null;
    target.details_footer_layout = null;
    target.back_top = null;
    target.mTitleBarView = null;
    target.details_redeem_now = null;

    // Each listener is detached before its reference is dropped, so the view no longer holds a
    // callback into target.
    fightAloneLayoutView.setOnClickListener(null);
    fightAloneLayoutView = null;
    singlePurchaseLayoutView.setOnClickListener(null);
    singlePurchaseLayoutView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    backTopView.setOnClickListener(null);
    backTopView = null;
    redeemNowView.setOnClickListener(null);
    redeemNowView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    customerView.setOnClickListener(null);
    customerView = null;
  }
}
