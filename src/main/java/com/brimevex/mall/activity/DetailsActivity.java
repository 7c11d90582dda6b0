/*
 * Product details screen: it reads a goods id from the launching intent, loads the product, then
 * runs a chain of further requests (group orders, shop info, recommendations), each of which
 * inserts rows into the shared items list that DetailsAdapter shows in a two-column grid. The
 * footer buttons set isSinglePurchase and call buyNow, which either opens the web checkout at once
 * for a one-SKU product or goes through SkuDialog. An inner broadcast receiver, registered under
 * this class's simple name, lets other screens trigger buying, joining a group order, reloading or
 * coupon updates. The shop-info, footer and recommendation steps dereference details, so they only
 * run after loadDetailData has parsed it.
 */
package com.brimevex.mall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.net.api.config.ApiConfig;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.brimevex.mall.R;
import com.brimevex.mall.adapter.DetailsAdapter;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.callback.ImAccountsCallback;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.DetailsBannerEntity;
import com.brimevex.mall.entity.DetailsEntity;
import com.brimevex.mall.entity.DetailsFightGroupsEntity;
import com.brimevex.mall.entity.DetailsGoodsDetailsEntity;
import com.brimevex.mall.entity.DetailsGoodsRecommendTitleEntity;
import com.brimevex.mall.entity.DetailsPriceListEntity;
import com.brimevex.mall.entity.GoodsBaseEntity;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.PrepareOrderCheckoutH5;
import com.brimevex.mall.entity.RecommendParameters;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.ShareGoodsParameters;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.entity.response.CollectGoodsListEntity;
import com.brimevex.mall.entity.response.DetailsResponse;
import com.brimevex.mall.entity.response.GoodsBaseResponse;
import com.brimevex.mall.entity.response.GroupOrdersResponse;
import com.brimevex.mall.entity.response.ImShopAccount;
import com.brimevex.mall.entity.response.ShopInfoResponse;
import com.brimevex.mall.util.ActivityManagerUtil;
import com.brimevex.mall.util.ColumnUtils;
import com.brimevex.mall.util.DatabaseHelper;
import com.brimevex.mall.util.EventTracker;
import com.brimevex.mall.util.GoodsNavigator;
import com.brimevex.mall.util.LogUtils;
import com.brimevex.mall.util.NetworkUtils;
import com.brimevex.mall.util.PriceFormatter;
import com.brimevex.mall.util.ShareHelper;
import com.brimevex.mall.util.StatusBarUtils;
import com.brimevex.mall.util.TimeUtil;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.UrlParamEncoder;
import com.brimevex.mall.util.ViewInflater;
import com.brimevex.mall.model.CollectModel;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.DetailsModel;
import com.brimevex.mall.model.GroupOrdersModel;
import com.brimevex.mall.model.IMModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.model.ShopModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.view.LoadingDialog;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.ShareDialog;
import com.brimevex.mall.view.TitleBarView;
import com.brimevex.mall.view.decoration.GridDividerDecoration;
import com.brimevex.mall.view.sku.SkuDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 详情页
 */
public class DetailsActivity extends BaseActivity2 {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.details_recycler_view)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    /**
     * Clicking this layout runs onClickFightAlone, which buys alone (isSinglePurchase true); its
     * label shows the minimum normal price.
     */
    @BindView(R.id.details_fight_alone_layout)
    LinearLayout details_fight_alone_layout;
    /**
     * Filled by updatePriceViews with the formatted min_normal_price.
     */
    @BindView(R.id.details_fight_alone_tv)
    TextView mDetailsFightAlone;

    /**
     * Clicking this layout runs onClickGoodsDetails, which starts a group purchase
     * (isSinglePurchase false); its label shows the minimum group price.
     */
    @BindView(R.id.details_single_purchase_layout)
    LinearLayout details_single_purchase_layout;
    @BindView(R.id.details_single_purchase_tv)
    TextView mDetailsSinglePurchase;
    /**
     * updateFooterState shows this view in place of both buy layouts when an event_type 100
     * activity has not started yet or has already ended.
     */
    @BindView(R.id.details_second_killing_activity)
    TextView details_second_killing_activity;

    @BindView(R.id.layout_view)
    RelativeLayout layoutView;

    /**
     * Its top drawable shows the collected or normal icon; set in initRecyclerView from the local
     * database and switched after a successful server call in toggleCollection.
     */
    @BindView(R.id.details_collection)
    TextView details_collection;

    /**
     * Visible only for products of type 100 or 101, where it replaces the whole footer layout.
     */
    @BindView(R.id.details_redeem_now)
    TextView details_redeem_now;

    @BindView(R.id.details_footer_layout)
    LinearLayout details_footer_layout;

    /**
     * Shown and hidden by the scroll listener depending on the first visible adapter position, and
     * hidden again on tap.
     */
    @BindView(R.id.back_top)
    TextView back_top;

    /**
     * Registered in createSuccessView and unregistered in onDestroy, so its lifetime matches the
     * view of this screen.
     */
    private ActionReceiver actionReceiver;  //广播接收器
    /**
     * Rebuilt on every tap of the share button from freshly assembled share content.
     */
    private ShareDialog shareDialog;

    private RecyclerView recyclerView;
    private DetailsAdapter adapter;
    private GridLayoutManager layoutManager;
    private GridDividerDecoration gridDecoration;

    /**
     * Adapter position of the first GoodsBaseEntity row, cached by the divider decoration on first
     * sight; -1 means not found yet, and pull-down refresh resets it so the column parity is
     * worked out again for the new list.
     */
    private int firstGoodsIndex = -1;
    /**
     * Default delay in milliseconds: 2 * 60 * 1000 = 120000, i.e. two minutes; onResume replaces
     * it with the "next_interval" preference whenever that is nonzero.
     */
    private long refreshInterval = 2 * 60 * 1000;
    private Handler handler = new Handler();
    /**
     * Posted with refreshInterval delay in onResume and removed in onPause, so it is only pending
     * while the screen is in the foreground.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * 滑动总Y
     **/
    private float totalScrollY = 0;

    /**
     * 商品信息
     **/
    private DetailsEntity details;
    /**
     * Kept between taps: showSkuDialog reuses it while it is showing and builds a new one
     * otherwise.
     */
    private SkuDialog skuDialog;
    /**
     * Set by the dialog's selection listener and reset to null by its dismiss listener, so it is
     * only meaningful while the dialog is open.
     */
    private DetailsEntity.Sku selectedSku;
    /**
     * Reset to 1 on dialog dismiss; checkoutSku ignores values of 0 or less.
     */
    private int selectedQuantity;

    /**
     * Set from a 10005 broadcast and cleared when the SKU dialog closes; when present during a
     * group purchase its id is added to the checkout as group_order_id.
     */
    GroupOrdersEntity.GroupOrdersItem groupOrderItem;
    /**
     * Ordered rows for the adapter, of mixed types; loadDetailData replaces it with a new list on
     * each load and the later loaders insert into it by index.
     */
    private List<Object> items = new ArrayList<>();

    private String goodsId;
    /**
     * True when buyNow went straight to checkout without the dialog; the receiver then leaves the
     * dialog alone on 2004 and 10009.
     */
    private boolean skipSkuSelection = false;
    private boolean isSinglePurchase = false;  //是不是单买

    /**
     * Sent as the recommendation page size, as a string ("20").
     */
    private int pageSize = 20;
    /**
     * Paging cursor for recommendations: starts at "0" and is replaced by the offset the server
     * returns; an empty returned offset marks the last page.
     */
    private String recommendOffset = "0";

    /**
     * Controls whether the recommendation title row is added: only before the first page;
     * pull-down refresh sets it back to true.
     */
    private boolean isFirstPage = true;

    /**
     * No text title; the custom TitleBarView in the layout is used instead.
     */
    @Override
    protected String getTitleBarName() {
        return null;
    }

    /**
     * Order matters: views must be bound before the receiver or title bar touch them, and
     * readIntentExtras must run before initRecyclerView because that reads the collection state
     * for goodsId.
     */
    @Override
    protected View createSuccessView() {
        setSwipeBackEnable(false);
        View view = ViewInflater.inflate(R.layout.activity_details);
        ButterKnife.bind(this, view);

        actionReceiver = new ActionReceiver();
        // The action string is "DetailsActivity", so any broadcast with that action reaches every
        // open instance of this screen.
        registerReceiver(actionReceiver, new IntentFilter(DetailsActivity.class.getSimpleName()));

        readIntentExtras();
        initTitleBar();
        initRecyclerView();
        // Starts fully transparent so the bar lies over the top banner until the list is scrolled.
        updateTitleBarAlpha(0.0f);

        return view;
    }

    /**
     * Cross-fades the title bar for an alpha in 0..1. Above 0.5 the back and share buttons use the
     * plain icons at alpha*2; below 0.5 they use the over-image icons at 1 - alpha*2. Example:
     * 0.25 gives the over-image icons at 0.5, and 0.75 gives the plain icons at 1.5. At exactly
     * 0.5, or outside 0..1, neither branch runs and the buttons keep their last icon and alpha.
     */
    private void updateTitleBarAlpha(float alpha) {
        if (mTitleBarView != null) {
            if (alpha > 0.5 && alpha <= 1.0f) {
                mTitleBarView.getBtnLeft().setAlpha(alpha * 2);
                mTitleBarView.getIbtnRight().setAlpha(alpha * 2);

                mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
                mTitleBarView.getIbtnRight().setImageResource(R.drawable.detail_share_default_selected);

            } else if (alpha >= 0.0f && alpha < 0.5) {
                mTitleBarView.getBtnLeft().setAlpha(1 - alpha * 2);
                mTitleBarView.getIbtnRight().setAlpha(1 - alpha * 2);

                mTitleBarView.getBtnLeft().setImageResource(R.drawable.detail_back_selected);
                mTitleBarView.getIbtnRight().setImageResource(R.drawable.detail_share_selected);
            }
            // The title, status bar, bar background, divider line and centre icon follow alpha
            // directly: 0 is invisible, 1 is opaque.
            mTitleBarView.getTitleView().setAlpha(alpha);
            mTitleBarView.getStatusBarView().setAlpha(alpha);
            mTitleBarView.getTitlebar_view().setAlpha(alpha);
            mTitleBarView.getTob_line_view().setAlpha(alpha);
            mTitleBarView.getIcon_center().setAlpha(alpha);
        }
    }

    /**
     * Sets the starting icons to the over-image variants, matching updateTitleBarAlpha(0), hides
     * the text right button, and wires back and share.
     */
    protected void initTitleBar() {
        if (mTitleBarView != null) {
            mTitleBarView.getBtnLeft().setImageResource(R.drawable.detail_back_selected);
            mTitleBarView.getTitleView().setText("");
            mTitleBarView.getBtnRight().setVisibility(View.GONE);
            mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.app_main_color));
            mTitleBarView.getIbtnRight().setVisibility(View.VISIBLE);
            mTitleBarView.getIbtnRight().setImageResource(R.drawable.detail_share_selected);
            mTitleBarView.getBtnLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setExitSwichLayout();
                }
            });

            mTitleBarView.getIbtnRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics event for the share tap, sent even when details is not loaded yet.
                    EventTracker.track("Commodity_details_page_share");

                    // Taps before the first successful details load do nothing, because every
                    // share field comes from details.
                    if (details != null) {
                        ShareEntity shareEntity = new ShareEntity();
                        ShareGoodsParameters parameters = new ShareGoodsParameters();
                        parameters.setGoods_id(details.getGoods_id());
                        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
                        // When the common config holds a goods_share template, each nonempty
                        // template field has its placeholder replaced by the product value, and an
                        // empty field falls back to the raw value. Example: a title "Buy
                        // {{goods_short_name}} now" with goods name "Tea" becomes "Buy Tea now".
                        if (commonEntity != null && commonEntity.getGoods_share() != null) {
                            if (!TextUtils.isEmpty(commonEntity.getGoods_share().getTitle())) {
                                shareEntity.setTitle(commonEntity.getGoods_share().getTitle().replace("{{goods_short_name}}", details.getGoods_name()));
                            } else {
                                shareEntity.setTitle(details.getGoods_name());
                            }
                            if (!TextUtils.isEmpty(commonEntity.getGoods_share().getDesc())) {
                                shareEntity.setDesc(commonEntity.getGoods_share().getDesc().replace("{{goods_desc}}", details.getGoods_desc()));
                            } else {
                                shareEntity.setDesc(details.getGoods_desc());
                            }
                            if (!TextUtils.isEmpty(commonEntity.getGoods_share().getImgsUrl())) {
                                shareEntity.setImgsUrl(commonEntity.getGoods_share().getImgsUrl().replace("{{goods_thumb_origin_url}}", details.getThumb_origin_url()));
                            } else {
                                shareEntity.setImgsUrl(details.getThumb_origin_url());
                            }
                            if (!TextUtils.isEmpty(commonEntity.getGoods_share().getLink())) {
                                shareEntity.setLink(commonEntity.getGoods_share().getLink().replace("{{goods_id}}", details.getGoods_id()));
                            } else {
                                // Fallback link: the productDetail path followed by the encoded
                                // serialized parameters, which carry only the goods id.
                                shareEntity.setLink(ApiConfig.d() + "productDetail" + UrlParamEncoder.encode(UrlParamEncoder.serialize(parameters)));
                            }
                        } else {
                            // Without a template the image is thumb_url, not thumb_origin_url as
                            // in the templated branch.
                            shareEntity.setTitle(details.getGoods_name());
                            shareEntity.setDesc(details.getGoods_desc());
                            shareEntity.setImgsUrl(details.getThumb_url());
                            shareEntity.setLink(ApiConfig.d() + "productDetail" + UrlParamEncoder.encode(UrlParamEncoder.serialize(parameters)));
                        }
                        // The dialog receives the configured share type and content built by
                        // ShareHelper from the goods name and the assembled entity.
                        shareDialog = new ShareDialog(DetailsActivity.this, CommonModel.getInstance().getCommonEntity().getShare_type(), ShareHelper.buildShareContent(details.getGoods_name(), shareEntity, DetailsActivity.this));
                        shareDialog.show();
                    }
                }
            });

            // Sizes the status bar spacer to the system status bar height so the bar content sits
            // below it while the content scrolls under a translucent status bar.
            StatusBarUtils.setHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getHeight(this));
            StatusBarUtils.setTranslucent(mTitleBarView.getStatusBarView());
        }
    }

    /**
     * goodsId stays null when there is no intent or no "goods_id" extra; toggleCollection then
     * does nothing because of its empty check.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra("goods_id");
        }
    }

    /**
     * Builds the adapter, the two-span grid, the dividers, the pull listeners, the span lookup and
     * the scroll listener, then sets the collection icon from the local database.
     */
    private void initRecyclerView() {

        adapter = new DetailsAdapter(this);

        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        // Two spans: goods cards take one each, so they pair up in columns, and every other row
        // type spans both (see the span lookup below).
        layoutManager = new GridLayoutManager(this, 2);
        // Dividers of width 4 in the settings background color; which sides are drawn is decided
        // per row by getDividerSides.
        gridDecoration = new GridDividerDecoration(this, 4, getResources().getColor(R.color.setting_bg_color)) {
            @Override
            public boolean[] getDividerSides(int childPos) {
                boolean[] edgeFlags = {false, false, false, false};
                if (items != null && items.size() > 0) {
                    Object object = items.get(childPos);
                    if (object instanceof GoodsBaseEntity) {
                        if (firstGoodsIndex < 0) {
                            firstGoodsIndex = childPos;
                        }
                        if (ColumnUtils.isLeftColumn(firstGoodsIndex)) {
                            switch (childPos % 2) {
                                case 0:
                                    edgeFlags[0] = true;
                                    edgeFlags[3] = true;
                                    break;
                                case 1:
                                    edgeFlags[2] = true;
                                    edgeFlags[3] = true;
                                    break;
                            }
                        } else {
                            switch (childPos % 2) {
                                case 0:
                                    edgeFlags[2] = true;
                                    edgeFlags[3] = true;
                                    break;
                                case 1:
                                    edgeFlags[0] = true;
                                    edgeFlags[3] = true;
                                    break;
                            }
                        }
                    } else if (object instanceof NoDataEntity) {

                    } else if (object instanceof DetailsEntity.GoodsGallery) {

                    } else if (object instanceof DetailsGoodsRecommendTitleEntity) {

                    } else {
                        edgeFlags[3] = true;
                    }
                }
                return edgeFlags;
            }

        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(gridDecoration);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {            //下拉刷新
                // Network type 0 is treated as offline: the spinner is stopped and a toast shown
                // without sending a request.
                if (NetworkUtils.getNetworkType(DetailsActivity.this) == 0) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.showResId(R.string.net_error);
                } else {
                    // Resets the per-load state so the new list recomputes divider parity, adds
                    // the recommendation title again and starts with a transparent title bar.
                    firstGoodsIndex = -1;
                    isFirstPage = true;
                    totalScrollY = 0;
                    updateTitleBarAlpha(0.0f);
                    loadDetailData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {            //加载更多
                if (NetworkUtils.getNetworkType(DetailsActivity.this) == 0) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.showResId(R.string.net_error);
                } else {
                    // Keeps both pull directions on while loading more; the loaders switch to
                    // PULL_FROM_START once the last page is reached.
                    mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    loadRecommendations();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items != null && items.size() > 0) {
                    Object object = items.get(position);
                    // Goods cards take one of the two spans, so two sit side by side; every other
                    // row type takes the full span count.
                    return object instanceof GoodsBaseEntity ? 1 : layoutManager.getSpanCount();
                }
                return -1;
            }

        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition < 2 && firstVisibleItemPosition >= 0) {
                    if (adapter != null && adapter.getLimitScrollAdapter() != null && adapter.getLimitScrollAdapter().getAutoScroller() != null && adapter.getLimitScrollAdapter().getAutoScroller().isRunning()) {
                        adapter.getLimitScrollAdapter().getAutoScroller().start();  //开启滚动
                    }
                } else if (firstVisibleItemPosition >= 2) {
                    if (adapter != null && adapter.getLimitScrollAdapter() != null && adapter.getLimitScrollAdapter().getAutoScroller() != null && !adapter.getLimitScrollAdapter().getAutoScroller().isRunning()) {
                        adapter.getLimitScrollAdapter().getAutoScroller().stop();   //取消滚动
                    }
                }

                // Adds the signed dy, so scrolling back up lowers the total.
                totalScrollY = totalScrollY + dy;
                LogUtils.d("list 滑动mTotalY------:" + totalScrollY);
                float alpha = totalScrollY / 800;
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Positions 2–3 hide the button and 6–7 show it; positions between keep the
                // current state, so it doesn't flicker near one boundary. Example: scrolling down
                // past position 6 shows it, and it stays until the first visible row is back at 3
                // or 2.
                if (firstVisibleItem == 2 || firstVisibleItem == 3) {
                    if (View.GONE != back_top.getVisibility()) {
                        back_top.setVisibility(View.GONE);
                    }
                } else if (firstVisibleItem == 6 || firstVisibleItem == 7) {
                    if (View.VISIBLE != back_top.getVisibility()) {
                        back_top.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Initial icon comes from the local collection table only, before any network call;
        // toggleCollection changes it later.
        if (DatabaseHelper.isCollected(goodsId)) {
            if (details_collection != null) {
                Drawable img_on = getResources().getDrawable(R.mipmap.ic_tab_item_collection_pre);
                details_collection.setCompoundDrawablesWithIntrinsicBounds(null, img_on, null, null);
            }
        } else {
            if (details_collection != null) {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_tab_item_collection_normal);
                details_collection.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }
    }

    /**
     * Jumps without animation; used by clickBackTop after resetting the scroll total.
     */
    private void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Called by the base class to start loading; when offline it stops the spinner and shows a
     * toast without changing the loading state.
     */
    @Override
    protected void onLoad() {
        if (NetworkUtils.getNetworkType(this) == 0) {
            mPullToRefreshRecyclerView.onRefreshComplete();
            ToastUtils.showResId(R.string.net_error);
        } else {
            loadDetailData();
        }
    }

    /**
     * Description: 加载商品详情数据
     */
    private void loadDetailData() {
        // Loads the product for goodsId. On success it stores details, records history, updates
        // the footer and prices, builds the base rows, then starts either loadShopInfo (types
        // 100/101) or loadGroupOrders, which continue the row chain.
        DetailsModel.getInstance().laodDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtils.d("详情数据:-------->" + content);
                // Marks success and ends the pull spinner before the body is checked; a nonzero
                // code changes the state to NODATA below.
                notifyLoadingState(LoadingPager.LoadingState.SUCCEED);
                mPullToRefreshRecyclerView.onRefreshComplete();
                if (!TextUtils.isEmpty(content)) {
                    // The body is parsed twice: once as DetailsResponse to read the code, then the
                    // "data" object on its own into DetailsEntity.
                    DetailsResponse detailsResponse = new Gson().fromJson(content, DetailsResponse.class);
                    if (detailsResponse != null) {
                        if (detailsResponse.getCode() == 0) {
                            details = new Gson().fromJson(new com.google.gson.JsonParser().parse(content).getAsJsonObject().get("data"), DetailsEntity.class);

                            if (details != null) {
                                // Builds a browsing-history snapshot in the collection list item
                                // format and stores it by goods id.
                                CollectGoodsListEntity.DataBean.ItemsBean itemsBean = new CollectGoodsListEntity.DataBean.ItemsBean();
                                itemsBean.setGoods_name(details.getGoods_name());
                                itemsBean.setGroup_customs(2);
                                itemsBean.setSales(details.getSales());
                                itemsBean.setThumb_url(details.getThumb_url());
                                // The cast to int truncates toward zero, so a group price of 12.9
                                // is stored as 12.
                                itemsBean.setMarket_price((int) details.getMin_group_price());

                                DatabaseHelper.saveHistory(new HistoryGoodsId(details.getGoods_id(), new Gson().toJson(itemsBean)));

                                // Footer and price labels are set before the rows so the buttons
                                // match the product as soon as it loads.
                                updateFooterState();
                                updatePriceViews();
                                adapter.setDetails(details);
                                // A new list replaces the old one, so a pull-down reload drops all
                                // earlier rows, including recommendations; the adapter keeps the
                                // old list until setItems below.
                                items = new ArrayList<>();
                                // Base row order: banner placeholder (only when the carousel is
                                // nonempty), description placeholder (only when the description is
                                // nonempty), then one row per detail gallery image.
                                if (details.getGallery_carousel() != null && details.getGallery_carousel().size() > 0) {
                                    DetailsBannerEntity detailsBannerEntity = new DetailsBannerEntity();
                                    items.add(detailsBannerEntity);
                                }
                                if (details != null && !TextUtils.isEmpty(details.getGoods_desc())) {
                                    DetailsGoodsDetailsEntity detailsGoodsDetailsEntity = new DetailsGoodsDetailsEntity();
                                    items.add(detailsGoodsDetailsEntity);
                                }
                                if (details.getGallery_detail() != null && details.getGallery_detail().size() > 0) {
                                    for (DetailsEntity.GoodsGallery goodsGallery : details.getGallery_detail()) {
                                        items.add(goodsGallery);
                                    }
                                }
                                // Types 100 and 101 skip the price list row and group orders and
                                // go straight to shop info; the same type test chooses the redeem
                                // footer in updateFooterState.
                                if (details.getType() == 100 || details.getType() == 101) {
                                    loadShopInfo();
                                } else {
                                    DetailsPriceListEntity detailsPriceListEntity = new DetailsPriceListEntity();
                                    items.add(detailsPriceListEntity);
                                    loadGroupOrders();
                                }
                                // Shows the base rows now; group orders and shop info later insert
                                // their rows into this same list and call setItems again.
                                adapter.setItems(items);
                            }
                        } else {
                            notifyLoadingState(LoadingPager.LoadingState.NODATA);
                            ToastUtils.show(detailsResponse.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Switches the page to its error state; the pull spinner is not ended here.
                notifyLoadingState(LoadingPager.LoadingState.ERROR);
                LogUtils.d("详情数据加载错误:-------->");
            }
        }, goodsId);
    }

    /**
     * While the dialog is still showing it goes straight to checkout with the last selection
     * instead of opening a second dialog; otherwise it builds a new dialog with the current
     * isSinglePurchase.
     */
    private void showSkuDialog() {
        if (skuDialog != null && skuDialog.isShowing()) {
            checkoutSku(selectedSku, selectedQuantity);
        } else {
            skuDialog = new SkuDialog(this, isSinglePurchase);
            skuDialog.setDetails(details, new SkuDialog.OnSkuSelectedListener() {

                @Override
                public void onSkuSelected(DetailsEntity.Sku sku, int quantity) {
                    selectedSku = sku;
                    selectedQuantity = quantity;

                    checkoutSku(sku, quantity);
                }

            });
            skuDialog.setSkuDismissListener(new SkuDialog.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // Closing the dialog drops the selection and any group order to join, so the
                    // next purchase starts clean.
                    selectedQuantity = 1;
                    selectedSku = null;

                    groupOrderItem = null;
                }
            });
            skuDialog.show();
        }
    }

    /**
     * Opens the web checkout for the chosen SKU and quantity if logged in, otherwise the login
     * screen. A null SKU, a quantity of 0 or less, or unloaded details do nothing.
     */
    private void checkoutSku(DetailsEntity.Sku sku, int quantity) {
        if (sku != null && quantity > 0) {
            if (details != null) {
                if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    //进入购物车等待下单支付流程 -- web 页面
                    PrepareOrderCheckoutH5 prepareOrderCheckoutH5 = new PrepareOrderCheckoutH5();
                    prepareOrderCheckoutH5.setGoods_id(details.getGoods_id());
                    prepareOrderCheckoutH5.setGoods_sku_id(sku.getSku_id() + "");
                    prepareOrderCheckoutH5.setGoods_quantity(quantity + "");

                    if (!isSinglePurchase) {
                        // A group purchase always uses the first group's id; group_order_id is
                        // added only when a specific group order was picked by broadcast.
                        prepareOrderCheckoutH5.setGoods_group_id(details.getGroups().get(0).getGroup_id() + "");
                        if (groupOrderItem != null) {
                            prepareOrderCheckoutH5.setGroup_order_id(groupOrderItem.getGroup_order_id() + "");
                        }
                    }
                    // The checkout URL is order_checkout.html plus the encoded serialized
                    // parameters, with SKU id and quantity sent as strings.
                    GoodsNavigator.openWebPage(this, ApiConfig.b() + "order_checkout.html" + UrlParamEncoder.encode(UrlParamEncoder.serialize(prepareOrderCheckoutH5)));
                } else {
                    //未登录
                    GoodsNavigator.openLogin(this);
                }
            }
        }
    }

    /**
     * Forwards the result to the share SDK so share flows started from ShareDialog receive their
     * callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Description: 收藏
     */
    @OnClick(R.id.details_collection)
    public void onClickCollection(View view) {
        EventTracker.track("Commodity_details_page_collection");

        toggleCollection();
    }

    /**
     * The local collection table decides whether this removes or adds. Both need a user profile
     * and login, otherwise the login screen opens. The local row and icon change only after the
     * server returns code 0; failures and nonzero codes leave everything unchanged and silent.
     */
    private void toggleCollection() {
        if (!TextUtils.isEmpty(goodsId)) {
            if (DatabaseHelper.isCollected(goodsId)) {

                if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    CollectModel.getInstance().delGoods(new ResponseCallback() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (!TextUtils.isEmpty(content)) {
                                BaseResponse baseResponse = new Gson().fromJson(content, BaseResponse.class);
                                if (baseResponse != null && baseResponse.getCode() == 0) {
                                    CollectGoodsId collectGoodsId = new CollectGoodsId();
                                    collectGoodsId.setContentId(goodsId);
                                    DatabaseHelper.deleteCollect(collectGoodsId);

                                    if (details_collection != null) {
                                        ToastUtils.show("已取消收藏");
                                        Drawable img_off = getResources().getDrawable(R.mipmap.ic_tab_item_collection_normal);
                                        details_collection.setCompoundDrawablesWithIntrinsicBounds(null, img_off, null, null);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(Throwable error) {

                        }
                    }, goodsId);
                } else {
                    //未登录
                    GoodsNavigator.openLogin(this);
                }
            } else {

                if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    CollectModel.getInstance().collectGoods(new ResponseCallback() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (!TextUtils.isEmpty(content)) {
                                BaseResponse baseResponse = new Gson().fromJson(content, BaseResponse.class);
                                if (baseResponse != null && baseResponse.getCode() == 0) {
                                    CollectGoodsId collectGoodsId = new CollectGoodsId();
                                    collectGoodsId.setContentId(goodsId);
                                    DatabaseHelper.saveCollect(collectGoodsId);

                                    if (details_collection != null) {
                                        ToastUtils.show("已加入收藏");
                                        Drawable img_on = getResources().getDrawable(R.mipmap.ic_tab_item_collection_pre);
                                        details_collection.setCompoundDrawablesWithIntrinsicBounds(null, img_on, null, null);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {

                        }
                    }, goodsId);
                } else {
                    //未登录
                    GoodsNavigator.openLogin(this);
                }
            }
        }
    }

    /**
     * Description: 首页
     */
    @OnClick(R.id.details_home)
    public void onClickHome(View view) {
        EventTracker.track("Commodity_details_page_to_homepage");

        // Finishes the other tracked activities, then asks the main screen by broadcast to switch
        // to its home tab.
        ActivityManagerUtil.finishOthers();
        //跳转到主页
        Intent broadCastIntent = new Intent("MainActivity");
        // Delivered to receivers registered for the "MainActivity" action, keyed by the "what"
        // extra.
        broadCastIntent.putExtra("what", 10008);  //跳转到主页
        sendBroadcast(broadCastIntent);
    }

    /**
     * Description: 拼单
     */
    private void loadGroupOrders() {
        GroupOrdersModel.getInstance().laodDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtils.d("拼单数据:-------->" + content);
                mPullToRefreshRecyclerView.onRefreshComplete();
                if (!TextUtils.isEmpty(content)) {
                    GroupOrdersResponse groupOrdersResponse = new Gson().fromJson(content, GroupOrdersResponse.class);
                    if (groupOrdersResponse != null) {
                        if (groupOrdersResponse.getCode() == 0) {
                            if (groupOrdersResponse.getData() != null && items.size() >= 2 && groupOrdersResponse.getData().getGroups() != null && groupOrdersResponse.getData().getGroups().size() > 0) {
                                GroupOrdersModel.getInstance().setGroupOrdersEntity(groupOrdersResponse.getData());
                                DetailsFightGroupsEntity detailsFightGroupsEntity = new DetailsFightGroupsEntity();
                                items.add(1, detailsFightGroupsEntity);
                                adapter.setItems(items);
                            }
                        }
                        loadShopInfo();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                loadShopInfo();
                LogUtils.d("拼单数据:-------->");
            }
        }, goodsId);
    }

    /**
     * Description: 获取店铺信息
     */
    private void loadShopInfo() {
        // Loads the shop by the product's mall id and inserts the shop row just after the last
        // group-order row, or at index 1 when there is none. Example: [banner, groups, desc, ...]
        // puts the shop at 2, and [banner, desc, ...] puts it at 1. It then ends the list (types
        // 100/101) or starts recommendations.
        ShopModel.getInstance().laodShopInfoDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LoadingDialog.dismiss();
                LogUtils.d("店铺详情数据：" + content);
                if (!TextUtils.isEmpty(content)) {
                    ShopInfoResponse shopInfoResponse = new Gson().fromJson(content, ShopInfoResponse.class);
                    if (shopInfoResponse != null) {
                        if (shopInfoResponse.getCode() == 0) {
                            if (shopInfoResponse.getData() != null) {
                                int position = 0;
                                if (items != null && items.size() >= 2) {
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i) instanceof DetailsFightGroupsEntity) {
                                            position = i + 1;
                                        }
                                    }
                                }
                                items.add(position == 0 ? 1 : position, shopInfoResponse.getData());
                                if (shopInfoResponse.getData().getCoupons() != null && shopInfoResponse.getData().getCoupons().size() > 0) {
                                    // Coupons reach the adapter only when the list is nonempty;
                                    // the shop row itself is inserted either way.
                                    adapter.setShopInfo(shopInfoResponse.getData());
                                }
                                adapter.setItems(items);
                            }
                        }
                    }
                }

                // Types 100/101 have no recommendations: pull-up is turned off and an end-of-list
                // row is appended; other types go on to the first recommendation page.
                if (details.getType() == 100 || details.getType() == 101) {
                    if (mPullToRefreshRecyclerView != null) {
                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        items.add(new NoDataEntity());
                    }
                } else {
                    loadRecommendations();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // The failure path continues the chain the same way, so a shop-info error still
                // ends the list or loads recommendations.
                if (details.getType() == 100 || details.getType() == 101) {
                    if (mPullToRefreshRecyclerView != null) {
                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        items.add(new NoDataEntity());
                    }
                } else {
                    loadRecommendations();
                }
                LoadingDialog.dismiss();
            }
        }, details.getMall_id());
    }

    /**
     * 更新价格视图
     */
    private void updatePriceViews() {
        if (details == null) {
            return;
        }

        if (mDetailsFightAlone != null) {
            mDetailsFightAlone.setText(PriceFormatter.format(details.getMin_normal_price()));
        }

        if (mDetailsSinglePurchase != null) {
            mDetailsSinglePurchase.setText(PriceFormatter.format(details.getMin_group_price()));
        }
    }

    /**
     * 更新底部栏状态
     */
    private void updateFooterState() {
        if (details == null) {
            return;
        }

        if (details.getType() == 100 || details.getType() == 101) {
            details_footer_layout.setVisibility(View.GONE);
            details_redeem_now.setVisibility(View.VISIBLE);
        } else {
            details_footer_layout.setVisibility(View.VISIBLE);
            details_redeem_now.setVisibility(View.GONE);
            if (details.getEvent_type() == 100) {           //100-秒杀活动
                // Inside the activity window the two buy buttons show and are enabled only while
                // the product is on sale; with no activity info none of the three branches runs
                // and the views keep their previous state.
                if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L < TimeUtil.now() && details.getActivity_Info().getActivity_end() * 1000L > TimeUtil.now()) {
                    details_fight_alone_layout.setVisibility(View.VISIBLE);
                    details_single_purchase_layout.setVisibility(View.VISIBLE);
                    details_second_killing_activity.setVisibility(View.GONE);
                    if (details.isIs_onsale()) {
                        details_fight_alone_layout.setEnabled(true);
                        details_fight_alone_layout.setBackgroundColor(getResources().getColor(R.color.home_buy_alone_color));

                        details_single_purchase_layout.setEnabled(true);
                        details_single_purchase_layout.setBackgroundColor(getResources().getColor(R.color.app_main_color));
                    } else {
                        details_fight_alone_layout.setEnabled(false);
                        details_fight_alone_layout.setBackgroundColor(getResources().getColor(R.color.home_buy_alone_pre_color));

                        details_single_purchase_layout.setEnabled(false);
                        details_single_purchase_layout.setBackgroundColor(getResources().getColor(R.color.details_single_purchase_pre_color));
                    }
                } else if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L > TimeUtil.now()) {
                    details_fight_alone_layout.setVisibility(View.GONE);
                    details_single_purchase_layout.setVisibility(View.GONE);
                    details_second_killing_activity.setVisibility(View.VISIBLE);
                    details_second_killing_activity.setBackgroundColor(getResources().getColor(R.color.home_buy_alone_pre_color));
                    details_second_killing_activity.setBackgroundColor(getResources().getColor(R.color.details_single_purchase_pre_color));
                } else if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L < TimeUtil.now() && details.getActivity_Info().getActivity_end() * 1000L < TimeUtil.now()) {
                    details_fight_alone_layout.setVisibility(View.GONE);
                    details_single_purchase_layout.setVisibility(View.GONE);
                    details_second_killing_activity.setVisibility(View.VISIBLE);
                    details_second_killing_activity.setText("该活动已结束");
                    details_second_killing_activity.setBackgroundColor(getResources().getColor(R.color.home_buy_alone_pre_color));
                    details_second_killing_activity.setBackgroundColor(getResources().getColor(R.color.details_single_purchase_pre_color));
                }
            } else {
                // Products without an event_type 100 activity always show both buy buttons,
                // enabled and colored when on sale.
                details_fight_alone_layout.setVisibility(View.VISIBLE);
                details_single_purchase_layout.setVisibility(View.VISIBLE);
                details_second_killing_activity.setVisibility(View.GONE);
                if (details.isIs_onsale()) {
                    details_fight_alone_layout.setEnabled(true);
                    details_fight_alone_layout.setBackgroundColor(getResources().getColor(R.color.home_buy_alone_color));

                    details_single_purchase_layout.setEnabled(true);
                    details_single_purchase_layout.setBackgroundColor(getResources().getColor(R.color.app_main_color));
                } else if (!details.isIs_onsale() || details.getSkus() != null && details.getSkus().size() == 1 && details.getSkus().get(0).getQuantity() <= 0 && details.getSkus().get(0).getSpecs().size() <= 1) {
                    details_fight_alone_layout.setEnabled(false);
                    details_fight_alone_layout.setBackgroundColor(getResources().getColor(R.color.home_buy_alone_pre_color));

                    details_single_purchase_layout.setEnabled(false);
                    details_single_purchase_layout.setBackgroundColor(getResources().getColor(R.color.details_single_purchase_pre_color));
                }
            }
        }
    }

    /**
     * Description: 立即兑换
     */
    @OnClick(R.id.details_redeem_now)
    public void onClickRedeemNow(View view) {
        EventTracker.track("Commodity_details_page_single");

        isSinglePurchase = true;    //单买
        buyNow();
    }

    /**
     * Description: 单独购买
     */
    @OnClick(R.id.details_fight_alone_layout)
    public void onClickFightAlone(View view) {
        EventTracker.track("Commodity_details_page_single");

        //单买
        isSinglePurchase = true;
        buyNow();
    }

    /**
     * Description: 马上购买
     */
    @OnClick(R.id.details_single_purchase_layout)
    public void onClickGoodsDetails(View view) {
        EventTracker.track("Commodity_details_page_group_purchase");

        //拼单购买
        isSinglePurchase = false;
        buyNow();
    }

    /**
     * A product with exactly one SKU that has at most one spec goes straight to checkout with
     * quantity 1 (or to login); all other products, including a single SKU with null specs, open
     * the SKU dialog. Also called from the receiver, so it uses whatever isSinglePurchase value
     * was set last.
     */
    public void buyNow() {

        if (details.getSkus() != null && details.getSkus().size() == 1) {
            if (details.getSkus().get(0).getSpecs() != null && details.getSkus().get(0).getSpecs().size() <= 1) {

                // Recorded so the receiver knows no SKU dialog is part of this purchase.
                skipSkuSelection = true;

                if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    //进入购物车等待下单支付流程 -- web 页面
                    PrepareOrderCheckoutH5 prepareOrderCheckoutH5 = new PrepareOrderCheckoutH5();
                    prepareOrderCheckoutH5.setGoods_id(details.getGoods_id());
                    prepareOrderCheckoutH5.setGoods_sku_id(details.getSkus().get(0).getSku_id() + "");
                    prepareOrderCheckoutH5.setGoods_quantity(1 + "");

                    if (!isSinglePurchase) {
                        prepareOrderCheckoutH5.setGoods_group_id(details.getGroups().get(0).getGroup_id() + "");
                        if (groupOrderItem != null) {
                            prepareOrderCheckoutH5.setGroup_order_id(groupOrderItem.getGroup_order_id() + "");
                        }
                    }
                    GoodsNavigator.openWebPage(DetailsActivity.this, ApiConfig.b() + "order_checkout.html" + UrlParamEncoder.encode(UrlParamEncoder.serialize(prepareOrderCheckoutH5)));
                } else {
                    //未登录
                    GoodsNavigator.openLogin(this);
                }
            } else {
                skipSkuSelection = false;
                showSkuDialog();
            }
        } else {
            skipSkuSelection = false;
            showSkuDialog();
        }
    }

    /**
     * Description: 在线客服
     */
    @OnClick(R.id.details_customer)
    public void onClickCustomer(View view) {
        EventTracker.track("Commodity_details_page_customer_service");

        if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            IMModel.getInstance().getShopImId(new ImAccountsCallback() {
                @Override
                public void onFailure(Throwable error) {

                }

                @Override
                public void onSuccess(int statusCode, Object result) {
                    onAccount(statusCode, (ImShopAccount) result);
                }

                public void onAccount(int statusCode, ImShopAccount result) {
                    if (result != null && result.getCode() == 0) {
                        GoodsNavigator.openIm(DetailsActivity.this, result.getData().getU(), details.getThumb_url(), details.getGoods_name(), details.getGoods_id(), "" + PriceFormatter.format(details.getMin_group_price()), false, false);
                    } else {
                        ToastUtils.show("客服暂时不在线，稍后请重试");
                    }
                }
            }, "" + details.getMall_id());
        } else {
            //未登录
            GoodsNavigator.openLogin(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        long interval = MainApp.getSharePrefer().getLong("next_interval", 0);
        if (interval != 0) {
            this.refreshInterval = interval;
        }

        //延迟运行
        if (handler != null) {
            handler.postDelayed(refreshRunnable, refreshInterval);
        }

        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            LogUtils.d("list firstVisibleItemPosition------:" + firstVisibleItemPosition);

            if (firstVisibleItemPosition < 2 && firstVisibleItemPosition >= 0) {
                if (adapter != null && adapter.getLimitScrollAdapter() != null && adapter.getLimitScrollAdapter().getAutoScroller() != null && adapter.getLimitScrollAdapter().getAutoScroller().isRunning()) {
                    adapter.getLimitScrollAdapter().getAutoScroller().start();  //开启滚动
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }

        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            LogUtils.d("list firstVisibleItemPosition------:" + firstVisibleItemPosition);

            if (firstVisibleItemPosition < 2 && firstVisibleItemPosition >= 0) {
                if (adapter != null && adapter.getLimitScrollAdapter() != null && adapter.getLimitScrollAdapter().getAutoScroller() != null && !adapter.getLimitScrollAdapter().getAutoScroller().isRunning()) {
                    adapter.getLimitScrollAdapter().getAutoScroller().stop();    //取消滚动
                }
            }
        }
    }

    /**
     * Runs the enter transition from the base class right after the normal create step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnterSwichLayout();
    }

    /**
     * Description: 返回顶部
     */
    @OnClick(R.id.back_top)
    public void clickBackTop(View view) {
        totalScrollY = 0.0f;
        updateTitleBarAlpha(0.0f);
        back_top.setVisibility(View.GONE);
        scrollToTop();
    }

    /**
     * Unregisters the receiver registered in createSuccessView and removes this screen from the
     * tracked activity list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        ActivityManagerUtil.removeActivity(this);
    }

    /**
     * Description: 加载Recommendation
     */
    public void loadRecommendations() {

        RecommendParameters recommendParameters = new RecommendParameters();
        recommendParameters.setOffset(recommendOffset);
        recommendParameters.setSize(pageSize + "");
        recommendParameters.setClue(details.getGoods_id());
        // Referer is always sent as 1 from this screen.
        recommendParameters.setReferer(1);

        RecommendModel.getInstance().laodDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                mPullToRefreshRecyclerView.onRefreshComplete();
                LogUtils.d("加载详情商品推荐数据：" + content);
                if (!TextUtils.isEmpty(content)) {
                    GoodsBaseResponse goodsBaseResponse = new Gson().fromJson(content, GoodsBaseResponse.class);
                    if (goodsBaseResponse != null) {
                        if (goodsBaseResponse.getCode() == 0) {
                            if (goodsBaseResponse.getData() != null && goodsBaseResponse.getData().getItems() != null) {
                                if (isFirstPage) {
                                    DetailsGoodsRecommendTitleEntity detailsGoodsRecommendTitleEntity = new DetailsGoodsRecommendTitleEntity();
                                    items.add(detailsGoodsRecommendTitleEntity);
                                }
                                items.addAll(goodsBaseResponse.getData().getItems());
                                // Saved as-is for the next pull-up: if this response returns
                                // offset X, the next request sends X.
                                recommendOffset = goodsBaseResponse.getData().getOffset();
                                if (TextUtils.isEmpty(goodsBaseResponse.getData().getOffset())) {
                                    if (mPullToRefreshRecyclerView != null) {
                                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        items.add(new NoDataEntity());
                                    }
                                }
                                adapter.setItems(items);
                            } else if (goodsBaseResponse != null && goodsBaseResponse.getData() != null && TextUtils.isEmpty(goodsBaseResponse.getData().getOffset())) {
                                if (mPullToRefreshRecyclerView != null) {
                                    mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    items.add(new NoDataEntity());
                                }
                            }
                        } else if (goodsBaseResponse != null && goodsBaseResponse.getData() != null && TextUtils.isEmpty(goodsBaseResponse.getData().getOffset())) {
                            if (mPullToRefreshRecyclerView != null) {
                                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                items.add(new NoDataEntity());
                            }
                        }
                    }
                }
                // Cleared after any success callback, even one with no items, so the title row is
                // added at most once per load.
                isFirstPage = false;
            }

            @Override
            public void onFailure(Throwable error) {
                // Failure only stops the spinner; the offset stays the same, so the next pull-up
                // asks for the same page.
                mPullToRefreshRecyclerView.onRefreshComplete();
            }
        }, recommendParameters);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one; goodsId is not read
        // again here.
        setIntent(intent);
    }

    /**
     * Description: 广播接收器
     */
    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            switch (intent.getIntExtra("what", 0)) {
                case 2004:

                    // Leaves the dialog alone when the purchase skipped it or no dialog was ever
                    // built.
                    if (skipSkuSelection || skuDialog == null) {
                        return;
                    }
                    skuDialog.dismiss();
                    break;
                case 10003:    //立即购买
                    // Buys only if a SKU dialog was built earlier; both skipSkuSelection branches
                    // call buyNow.
                    if (skuDialog != null) {
                        if (skipSkuSelection) {
                            buyNow();
                        } else {
                            buyNow();
                        }
                    }
                    break;
                case 10005:  //拼单
                    // Stores the chosen group order and buys with the current isSinglePurchase;
                    // its id reaches checkout only when that flag is false.
                    groupOrderItem = (GroupOrdersEntity.GroupOrdersItem) intent.getSerializableExtra("group_orders_item");
                    buyNow();
                    break;
                case 10009:  //刷新商品详情页面

                    // Closes an open SKU dialog before reloading so it doesn't show stale product
                    // data.
                    if (!skipSkuSelection && skuDialog != null) {
                        skuDialog.dismiss();
                    }

                    updateTitleBarAlpha(0.0f);
                    loadDetailData();
                    break;
                case 10012:  //优惠券
                    ShopInfoEntity shopInfoEntity = (ShopInfoEntity) intent.getSerializableExtra("shop_info");
                    // Updates the adapter's coupon data only when the broadcast shop info has at
                    // least one coupon.
                    if (shopInfoEntity != null && shopInfoEntity.getCoupons().size() > 0) {
                        adapter.setShopInfo(shopInfoEntity);
                    }
                    break;
            }
        }
    }
}
