/*
 * Connects GoodsDetailsActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's field, and attaches click handlers that forward to the activity's
 * onClick methods. Each view that carries a handler is also kept here so unbind can detach its
 * listener. The home and customer views get a handler but no activity field. unbind may run once,
 * after which the activity's view fields are null.
 */
package com.brimevex.mall.business.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.DetailsTitleBarView;
import com.brimevex.mall.view.FullScreenBanner;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind, which is how a second unbind is
     * detected.
     */
    private GoodsDetailsActivity target;

    /**
     * Each view that received a click listener, kept so unbind can remove it without searching the
     * hierarchy again.
     */
    private View viewSecondKillingActivity;
    private View viewRedeemNow;
    private View viewHome;
    private View viewCollection;
    private View viewSinglePurchaseLayout;
    private View viewFightAloneLayout;
    private View viewCustomer;

    @UiThread
    public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
        // Searches the whole window content from the decor view, so the layout must already be set
        // for the required ids to be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent, and likewise when the view is not of the given class.
        target.layoutView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.layout_view, "field 'layoutView'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.details_recycler_view = Utils.findRequiredViewAsType(source, AppResources.IdRes2.details_recycler_view, "field 'details_recycler_view'", RecyclerView.class);
        // Reused for each view needing both a field and a handler: found once as a plain View,
        // cast for the field, then kept for unbind.
        View view;
        view = Utils.findRequiredView(source, AppResources.IdRes2.details_fight_alone_layout, "field 'details_fight_alone_layout' and method 'onClickFightAlone'");
        target.details_fight_alone_layout = Utils.castView(view, AppResources.IdRes2.details_fight_alone_layout, "field 'details_fight_alone_layout'", LinearLayout.class);
        viewFightAloneLayout = view;
        // DebouncingOnClickListener drops a click that arrives before its re-enable post runs, so
        // a quick double tap calls the activity method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFightAlone(v);
            }
        });
        view = Utils.findRequiredView(source, AppResources.IdRes2.details_single_purchase_layout, "field 'details_single_purchase_layout' and method 'onClickGoodsDetails'");
        target.details_single_purchase_layout = Utils.castView(view, AppResources.IdRes2.details_single_purchase_layout, "field 'details_single_purchase_layout'", LinearLayout.class);
        viewSinglePurchaseLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGoodsDetails(v);
            }
        });
        target.mDetailsFightAlone = Utils.findRequiredViewAsType(source, AppResources.IdRes2.details_fight_alone_tv, "field 'mDetailsFightAlone'", TextView.class);
        target.mDetailsSinglePurchase = Utils.findRequiredViewAsType(source, AppResources.IdRes2.details_single_purchase_tv, "field 'mDetailsSinglePurchase'", TextView.class);
        view = Utils.findRequiredView(source, AppResources.IdRes2.details_second_killing_activity, "field 'details_second_killing_activity' and method 'onClickSecondKillingActivity'");
        target.details_second_killing_activity = Utils.castView(view, AppResources.IdRes2.details_second_killing_activity, "field 'details_second_killing_activity'", TextView.class);
        viewSecondKillingActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSecondKillingActivity(v);
            }
        });
        target.group_buy_lable = Utils.findRequiredViewAsType(source, AppResources.IdRes2.group_buy_lable, "field 'group_buy_lable'", TextView.class);
        target.direct_buy_label = Utils.findRequiredViewAsType(source, AppResources.IdRes2.direct_buy_label, "field 'direct_buy_label'", TextView.class);
        view = Utils.findRequiredView(source, AppResources.IdRes2.details_collection, "field 'details_collection' and method 'onClickCollection'");
        target.details_collection = Utils.castView(view, AppResources.IdRes2.details_collection, "field 'details_collection'", TextView.class);
        viewCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCollection(v);
            }
        });
        target.details_footer_layout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.details_footer_layout, "field 'details_footer_layout'", LinearLayout.class);
        target.back_top = Utils.findRequiredViewAsType(source, AppResources.IdRes2.back_top, "field 'back_top'", TextView.class);
        target.mTitleBarView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.title_bar, "field 'mTitleBarView'", DetailsTitleBarView.class);
        view = Utils.findRequiredView(source, AppResources.IdRes2.details_redeem_now, "field 'details_redeem_now' and method 'onClickRedeemNow'");
        target.details_redeem_now = Utils.castView(view, AppResources.IdRes2.details_redeem_now, "field 'details_redeem_now'", TextView.class);
        viewRedeemNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRedeemNow(v);
            }
        });
        target.floatSpaceview = Utils.findRequiredViewAsType(source, AppResources.IdRes2.float_group_fl, "field 'floatSpaceview'", Space.class);
        target.bottomView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.detail_bottom_layout, "field 'bottomView'", LinearLayout.class);
        target.fullScreenBanner = Utils.findRequiredViewAsType(source, AppResources.IdRes2.banner_full_screen , "field 'fullScreenBanner'", FullScreenBanner.class);
        // Bound only to a method, so the activity has no field for this view.
        view = Utils.findRequiredView(source, AppResources.IdRes2.details_home, "method 'onClickHome'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHome(v);
            }
        });
        view = Utils.findRequiredView(source, AppResources.IdRes2.details_customer, "method 'onClickCustomer'");
        viewCustomer = view;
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
        // Read into a local before the field is cleared, so the null check also rejects a second
        // unbind.
        GoodsDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so the activity keeps no views after unbind.
        target.layoutView = null;
        target.refreshLayout = null;
        target.details_recycler_view = null;
        target.details_fight_alone_layout = null;
        target.details_single_purchase_layout = null;
        target.mDetailsFightAlone = null;
        target.mDetailsSinglePurchase = null;
        target.details_second_killing_activity = null;
        target.group_buy_lable = null;
        target.direct_buy_label = null;
        target.details_collection = null;
        target.details_footer_layout = null;
        target.back_top = null;
        target.mTitleBarView = null;
        target.details_redeem_now = null;
        target.floatSpaceview = null;
        target.bottomView = null;
        target.fullScreenBanner = null;

        // The listeners capture the target activity, so removing them drops the views' references
        // back to it.
        viewFightAloneLayout.setOnClickListener(null);
        viewFightAloneLayout = null;
        viewSinglePurchaseLayout.setOnClickListener(null);
        viewSinglePurchaseLayout = null;
        viewSecondKillingActivity.setOnClickListener(null);
        viewSecondKillingActivity = null;
        viewCollection.setOnClickListener(null);
        viewCollection = null;
        viewRedeemNow.setOnClickListener(null);
        viewRedeemNow = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewCustomer.setOnClickListener(null);
        viewCustomer = null;
    }
}
