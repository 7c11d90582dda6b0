/*
 * Runs a shop page. It shows a header with shop details, coupons and a follow button, a two-column
 * goods feed that sorts and loads in pages, and a bottom tab bar that switches between the goods,
 * a category WebView and chat. createSuccessView binds the views and wires the listeners. loadData
 * then requests the shop info, which is cache-backed and tries the remote source first, and the
 * search hint. When the shop info arrives, the header is bound and loadShopList fetches the first
 * page. The feed is paged by the server-supplied offset and ctx cursor. A response replaces the
 * list when the offset was "0" or empty, and is appended otherwise. Shared fields such as
 * shopInfo, offset, sortType, sortState/sortMode, isHeaderCollapsed and statusBarColor tie these
 * paths together, and every Rx subscription is collected in disposables, which onDestroy clears.
 */
package com.brimevex.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooterView;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.view.TabNavView;
import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.adapter.ShopDetailCouponAdapter;
import com.brimevex.mall.adapter.ShopDetailsAdapter;
import com.brimevex.mall.app.DanmuHelper;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.common.decoration.FeedsItemDecorationNew;
import com.brimevex.mall.business.common.utils.MarkDataHelper;
import com.brimevex.mall.business.common.view.recycleView.StaggeredLayoutManagerWrapper;
import com.brimevex.mall.business.goods.CouponMallHalfEntity;
import com.brimevex.mall.business.goods.CouponMallLongEntity;
import com.brimevex.mall.business.goods.CouponMallShortEntity;
import com.brimevex.mall.business.goods.request.MallRequest;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.home.view.WebViewWrapper;
import com.brimevex.mall.business.my.refresh.AnimationHeadRedLayout;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.BaseParameters;
import com.brimevex.mall.entity.CouponEntity;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.ShareMallParameters;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.dbEntity.CollectShopId;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.entity.response.RecommendDanmuResp;
import com.brimevex.mall.entity.response.ShopInfoResponse;
import com.brimevex.mall.entity.response.ShopListResponse;
import com.brimevex.mall.helper.IconTextBuilder;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.listener.AppBarStateChangeListener;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CollectModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.model.ShopModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.NetworkTypes;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ReportUtils;
import com.brimevex.mall.utils.RequestParams;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.view.DanmuView;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.recyclerview.HomeActivityMarginDecoration;
import com.brimevex.mall.webview.WebViewPage;
import com.brimevex.mall.webview.bean.WebViewTitleItem;
import com.report.Report;
import com.report.PageReportHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvelia.base.MvpView;
import com.obvelia.base.net.Response;
import com.obvelia.base.status.MultipleStatusController;
import com.obvelia.base.view.ScrollChangeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Two callbacks lead to the same loadShopList call with the current sortType and cursor: the
 * wrapper's load-more and the refresh layout's load-more. The WebViewPage callbacks drive
 * loadingPage over the category WebView, and the TabNavView listeners handle both single and
 * double taps on the bottom tabs.
 */
@Report(keyForKeyParam = "mall_id", pageName = "mall")
public class ShopDetailsActivity extends BaseDetailActivity implements LoadMoreExpandWrapper.OnLoadMoreListener, TabNavView.ItemClickListener, TabNavView.ItemDoubleClickListener, WebViewPage, OnRefreshLoadMoreListener {
    public final String mallIdKey = "mall_id";

    @BindView(R.id.searchInputView)
    LinearLayout searchInputView;
    @BindView(R.id.searchBarView)
    ConstraintLayout searchBarView;
    @BindView(R.id.searchChangeView)
    ScrollChangeView searchChangeView;
    /**
     * The goods feed. Its adapter is loadMoreWrapper, not shopDetailsAdapter directly, so every
     * notify call goes through the wrapper.
     */
    @BindView(R.id.shop_detail_recycerView)
    RecyclerView shop_detail_recycerView;
    /**
     * Parent for the danmu views and target of the touch listener that clears isScrollSuppressed.
     * Its background turns grey while the category tab is shown.
     */
    @BindView(R.id.layout_view)
    RelativeLayout layoutView;
    /**
     * Divider under the search bar. It is visible only in the light, collapsed-header style.
     */
    @BindView(R.id.line_view)
    View lineView;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    //header
    @BindView(R.id.header_view)
    ConstraintLayout headerView;
    /**
     * Its height is set in initHeader to headerOffset plus 161dp, and bindShopInfo loads the shop
     * wallpaper into it.
     */
    @BindView(R.id.header_bg_view)
    ImageView headerBgView;
    /**
     * Given the same computed height as headerBgView so that the two overlap exactly.
     */
    @BindView(R.id.header_bg_gray_layer)
    View headerBgGrayLayer;
    @BindView(R.id.mall_tab_view)
    TabNavView mallTabView;
    /**
     * Both share icons route to clickRight. This one is hidden (INVISIBLE) when the shop has no
     * share configuration.
     */
    @BindView(R.id.activity_share_iv)
    ImageView shareView;
    @BindView(R.id.share_search_iv)
    ImageView shareSearchView;
    /**
     * Read from the intent extra, and forced to true in initIntentData when no shop info was
     * passed in.
     */
    private boolean isFromWebShop = false;

    //header区域
    @BindView(R.id.back_btn)
    ImageView backView;
    @BindView(R.id.mall_name)
    TextView mallNameView;
    /**
     * Shown only while the header is collapsed, which puts the follow button inside the search
     * bar.
     */
    @BindView(R.id.attention_container)
    LinearLayout attentionContainer;
    /**
     * This view and attentionSearchView are kept in the same followed or unfollowed look by
     * showAttentionState and showAttentionedState.
     */
    @BindView(R.id.attention_view)
    TextView attentionView;
    @BindView(R.id.attention_search_view)
    TextView attentionSearchView;

    /**
     * Shows the shop's label images on one line, and is hidden when the shop has no labels.
     */
    @BindView(R.id.mall_label_view)
    TextViewPlus mallLabelView;

    @BindView(R.id.sold_count)
    TextView saleCountsView;

    @BindView(R.id.attention_count)
    TextView attentionCountslView;

    /**
     * The three rating labels are filled by setLevelLabel. The three views that follow are only
     * touched when the score is missing, and are then hidden with the labels.
     */
    @BindView(R.id.goods_level)
    TextView goodsLevelView;

    @BindView(R.id.header_service_view)
    TextView serviceLevelView;

    @BindView(R.id.express_service_lay)
    TextView expressLevel;

    @BindView(R.id.goods_service)
    TextView goodsServiceView;

    @BindView(R.id.header_service)
    TextView serviceStatusView;

    @BindView(R.id.express_service)
    TextView expressServiceView;


    /**
     * Visible only with an expanded header and the three-tab layout, meaning the shop has a
     * category link.
     */
    @BindView(R.id.classify_container)
    LinearLayout classifyContainer;

    //header区域end

    @BindView(R.id.shop_detail_suspension_layout)
    LinearLayout shop_detail_suspension_layout;

    /**
     * Sort controls. sortMode decides which title is highlighted, and sortState decides the arrow
     * icon.
     */
    @BindView(R.id.comprehensive)
    TextView comprehensive;
    @BindView(R.id.sales_volume)
    TextView sales_volume;
    @BindView(R.id.sort_title)
    TextView sort_title;
    @BindView(R.id.sort_status)
    ImageView sortStatus;
    @BindView(R.id.sort_layout)
    LinearLayout sort_layout;

    //"回到顶部"
    @BindView(R.id.back_top)
    TextView back_top;


    /**
     * Horizontal coupon list. bindShopInfo creates its adapter and layout the first time the shop
     * has coupons.
     */
    @BindView(R.id.couponRecyclerView)
    RecyclerView couponRecyclerView;

    /**
     * Its offset listener detects collapse by measuring where the search bar sits on screen.
     */
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinator_layout;

    /**
     * Starts a search scoped to this shop. A hint is pre-filled only if the server replaced the
     * built-in default. For example, a fetched hint "phone case" is passed as default_value, while
     * the untouched default hint gives an empty string.
     */
    @OnClick(R.id.searchInputView)
    public void onClcikSearchView(View view) {
        String defaultValue = !TextUtils.isEmpty(searchHint)
                && !searchHint.equals(defaultSearchHint) ? searchHint : "";
        Router2.forUrl(Uri.parse(PageUrls.searchResultUrl())
                .buildUpon()
                .appendQueryParameter("mall_id", String.valueOf(mallId))
                .appendQueryParameter("default_value", defaultValue).toString())
                .withPageInfo(getPageInfo())
                .navigateFrom(this);
    }

    /**
     * The header category entry. With no shop info it passes an empty URL, which loadCategoryPage
     * answers with a toast instead of opening the WebView.
     */
    @OnClick(R.id.classify_container)
    public void onClcikClassify(View view) {
        //分类
        loadCategoryPage(shopInfo != null ? shopInfo.category_link : "");
        // categoryQuery is still null until a successful shop info response has set it.
        ReportDataUtils.reportClick("mall_search_classify", "1", categoryQuery, this, null, null);
    }

    @OnClick({R.id.attention_search_view, R.id.attention_view})
    public void onClcikAttentionView(View view) {
        toggleAttention();
    }

    /**
     * Opens the shop info page, with the mall id converted to a string.
     */
    @OnClick(R.id.mall_name)
    public void clickMallNameView(View view) {
        Router2.forUrl("/x/mall_info.html")
                .withParam("mall_id", "" + mallId)
                .withPageInfo(this.getPageInfo())
                .navigateFrom(this);
    }

    @OnClick({R.id.back_btn, R.id.header_back_btn})
    public void clickLeft(View view) {
        // Ignores taps that arrive within 350 ms of the previous one, so a double tap does not
        // exit twice.
        if (ClickUtils.isFastClick(350L)) {
            return;
        }
        setExitSwichLayout();
    }

    @OnClick({R.id.activity_share_iv, R.id.share_search_iv})
    public void clickRight(View view) {
        // The event is reported before the null check, so it is logged even when no share dialog
        // can open.
        ReportUtils.reportEvent("Commodity_details_page_share");
        if (shopInfo == null || shopInfo.getMall_share() == null) {
            return;
        }
        ShopInfoEntity.MallShareParams info = shopInfo.getMall_share();
        ShareEntity entity = new ShareEntity();
        entity.setEventId(shopInfo.getMall_id() + "");
        // Each share field prefers the value in the share configuration and falls back to the
        // matching shop field when that value is empty.
        entity.setTitle(!TextUtils.isEmpty(info.getTitle()) ? info.getTitle() : shopInfo.getMall_name());
        entity.setDesc(!TextUtils.isEmpty(info.getDesc()) ? info.getDesc() : shopInfo.getMall_desc());
        entity.setImgsUrl(!TextUtils.isEmpty(info.getImg()) ? info.getImg() : shopInfo.getLogo());
        if (!TextUtils.isEmpty(info.getLink())) {
            entity.setLink(info.getLink());
        } else {
            ShareMallParameters shareMallParameters = new ShareMallParameters();
            shareMallParameters.setMall_id(shopInfo.getMall_id() + "");
            // With no share link, a mobile web link to this shop is built from the mobile base
            // URL, "#/mall" and a query string made from the mall id.
            entity.setLink(ServerUrls.getMobileUrl() + "#/mall" + RequestParams.toQueryString(RequestParams.shareMallParams(shareMallParameters)));
        }
        entity.setShare_page_name(getPageName());
        entity.setShare_key_param(mallId + "");
        entity.source_page_name = getPageName();
        entity.source_page_id = getPageId();
        entity.isNativeShare = true;
        ShareViewHelper.showLinkDialog(this, this, entity, true);
    }

    /**
     * Hides the button and expands the app bar so the header shows again, then scrolls the feed to
     * the top and resets the scroll counters.
     */
    @OnClick({R.id.back_top})
    public void clickBackTop(View view) {
        back_top.setVisibility(View.GONE);
        if (app_bar_layout != null) {
            app_bar_layout.setExpanded(true);
        }
        scrollToTop();
    }

    //page加载loading页面
    MultipleStatusController loadingPage;

    private ShopDetailsAdapter shopDetailsAdapter;


    private ShopInfoEntity shopInfo;
    /**
     * Taken from the intent, or from the passed shop info when the extra is missing or zero. It
     * stays 0 if neither is present, and it keys both the shop-info cache and the requests.
     */
    private long mallId;
    /**
     * The sum of vertical scroll deltas since the last scrollToTop. Scrolls made while
     * isScrollSuppressed is set are not counted.
     */
    private float scrollOffset;
    /**
     * Follows scrollOffset, but is held at 400 once the offset passes 400.
     */
    private float lastScrollOffset;
    /**
     * Edge guard for the offset listener, so the status bar and header controls are reconfigured
     * only when the state flips. setupTabs and showGoodsTab also read it.
     */
    private boolean isHeaderCollapsed;
    /**
     * Server paging cursor. "0" or empty means the next response replaces the list, and an empty
     * value after a response turns load-more off.
     */
    private String offset = "0";
    /**
     * Token returned with each page and sent back with the next request. resetPaging clears it.
     */
    private String ctx = "";
    /**
     * Running position counter used to build the posid of each item. It restarts at 1 when a
     * refresh response arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The last sort value passed to loadShopList. Load-more and shop-info reloads reuse it so that
     * later pages keep the same order.
     */
    private String sortType = "default";
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private LoadMoreExpandWrapper loadMoreWrapper;
    /**
     * Normalized form of the category link, attached to the category click reports.
     */
    private String categoryQuery = null;//	店铺分类query
    private ShopDetailCouponAdapter couponAdapter;
    private String defaultSearchHint = "输入你想找的宝贝";
    private String searchHint = defaultSearchHint;
    /**
     * Collapse threshold in pixels. initHeader replaces this 30dp start value with the status bar
     * height plus 3dp.
     */
    private int headerOffset = DisplayUtils.dpToPxDefault(30f);
    private DanmuHelper pageTracker;
    private final int defaultSortMode = 0;
    private final int secondSortMode = 1;
    /**
     * 0 for comprehensive or sales order; 1 after the first price tap (sends "price", up icon); 2
     * after the next tap (sends "_price", down icon).
     */
    private int sortState = 0;
    /**
     * 100 for comprehensive, 200 for sales, 300 for price. It picks which sort title is
     * highlighted.
     */
    private int sortMode = 100;
    /**
     * Status bar colour resource last applied by the offset listener or initHeader. showGoodsTab
     * restores it when leaving the category WebView.
     */
    private int statusBarColor;
    /**
     * Seeded from the server's followers value and moved by one on each successful follow or
     * unfollow.
     */
    private long followerCount = 0L; //	粉丝数
    private Disposable danmuSubscription;
    private CompositeDisposable disposables;
    /**
     * Round-robin position in the shared recommend list. It wraps to 0 when it reaches the list
     * size, which also covers a list that has shrunk.
     */
    private int danmuIndex;

    @Override
    protected String getTitleBarName() {
        return null;
    }

    /**
     * The order matters. Views must be bound before the init methods touch them, and disposables
     * must exist before initListViews, because startDanmu adds to it. initHeader sets headerOffset
     * before the offset listener in initListViews can read it. updateSortUi paints the starting
     * mode 100 / state 0.
     */
    @Override
    protected View createSuccessView() {
        View root = LayoutInflater.from(this).inflate(R.layout.shop_details, null, false);
        ButterKnife.bind(this, root);
        disposables = new CompositeDisposable();
        initIntentData();
        initHeader();
        initListViews();
        updateSortUi();
        return root;
    }

    /**
     * Runs the two requests side by side: the shop info, which in turn triggers the goods list,
     * and the search hint.
     */
    @Override
    public void loadData() {
        super.loadData();
        loadShopInfo();
        loadSearchRecommend();
    }

    /**
     * With no intent it returns early, leaving mallId at 0 and pageTracker null, which is why
     * onStart and onStop check it. For example, an intent with shop_info for mall 42 and no
     * mall_id extra gives mallId 42.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        isFromWebShop = intent.getBooleanExtra("is_from_web_shop", false);
        mallId = intent.getLongExtra("mall_id", 0L);
        shopInfo = (ShopInfoEntity) intent.getSerializableExtra("shop_info");
        if (shopInfo == null) {
            isFromWebShop = true;
        }
        if (mallId == 0L && shopInfo != null) {
            mallId = shopInfo.getMall_id();
        }
        // Created after mallId is settled, so the helper receives the final id as a string.
        pageTracker = new DanmuHelper(5, "" + mallId, null);
        pageTracker.setReporter(this);
    }

    /**
     * pageTracker runs only while the activity is visible: started here and stopped in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pageTracker != null) {
            pageTracker.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pageTracker != null) {
            pageTracker.stop();
        }
    }

    /**
     * Set by the sort buttons so that the jump to the top they cause is not added to scrollOffset.
     * The next touch on layoutView clears it.
     */
    private boolean isScrollSuppressed = false;

    private void initListViews() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new AnimationHeadRedLayout(this));
        shopDetailsAdapter = new ShopDetailsAdapter(this);
        // The wrapper adds the load-more footer around the goods adapter. Its enabled flag is
        // switched by resetPaging and by every list response.
        loadMoreWrapper = new LoadMoreExpandWrapper(shopDetailsAdapter);
        loadMoreWrapper.setLoadMoreStyle(1);
        loadMoreWrapper.setPreloadItemCount(4);
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(this);
        loadMoreWrapper.setLoadMoreView(loadMoreFooterView);
        loadMoreWrapper.setOnLoadMoreListener(this);
        // Enabled at first. resetPaging turns it off, and each list response turns it back on only
        // while the server returns a non-empty offset.
        loadMoreWrapper.setLoadMoreEnabled(true);
        //瀑布流布局
        staggeredLayoutManager = new StaggeredLayoutManagerWrapper(2,
                StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the staggered manager does not move items between columns by
        // itself. The scroll listener calls invalidateSpanAssignments on each scroll state change
        // instead.
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        staggeredLayoutManager.setAutoMeasureEnabled(true);
        FeedsItemDecorationNew fidn = new FeedsItemDecorationNew();
        shop_detail_recycerView.addItemDecoration(fidn);
        shop_detail_recycerView.setLayoutManager(staggeredLayoutManager);
        shop_detail_recycerView.setHasFixedSize(true);
        shop_detail_recycerView.setAdapter(loadMoreWrapper);

        refreshLayout.m(true);
        refreshLayout.n(false);
        // A null animator turns off item animations, so the list does not animate when
        // notifyDataSetChanged replaces a page.
        shop_detail_recycerView.setItemAnimator(null);
        shop_detail_recycerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredLayoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips counting while a sort button's own jump to the top is in progress.
                if (isScrollSuppressed) return;
                scrollOffset += dy;
                // Ratio of scrolled distance to 400px. For example, 600px gives 1.5, so
                // lastScrollOffset is held at 400, while 250px gives 0.25 and lastScrollOffset
                // becomes 250.
                float f = (scrollOffset / (float) 400);
                if (f < 0)
                    f = 0f;
                if (f > 1.0) {
                    lastScrollOffset = 400;
                } else {
                    lastScrollOffset = scrollOffset;
                }
                //获取可见的第一个和最后一个项目位置
                int[] firstVisibleItemPositions = new int[2];
                int[] firstPositions = new int[staggeredLayoutManager.getSpanCount()];
                staggeredLayoutManager.findFirstVisibleItemPositions(firstPositions);
                int[] endPositions = new int[staggeredLayoutManager.getSpanCount()];
                staggeredLayoutManager.findLastVisibleItemPositions(endPositions);
                firstVisibleItemPositions[0] = firstPositions[0];
                //排列
                Arrays.sort(endPositions);
                int pos = endPositions[endPositions.length - 1];
                firstVisibleItemPositions[1] = pos;
                // The back-to-top button appears once any item at position 10 or beyond is
                // visible, and disappears again below that.
                if (firstVisibleItemPositions[1] >= 10) {
                    back_top.setVisibility(View.VISIBLE);
                } else {
                    back_top.setVisibility(View.GONE);
                }

            }

        });
        // Returns false so the touch still reaches the child views. Its only job is to end scroll
        // suppression when the user touches the page again.
        layoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLogger.debug("solrato","移动------");
                isScrollSuppressed = false;
                return false;
            }
        });
        // Started here, after createSuccessView has created disposables, so the timer subscription
        // can be tracked.
        startDanmu();
        app_bar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // Reused buffer for getLocationOnScreen, so no new array is made on each offset
            // change.
            int[] location = new int[2];

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    int sdkInt = Build.VERSION.SDK_INT;
                } else if (state == State.EXPANDED) {
                    int sdkInt = Build.VERSION.SDK_INT;
                }
            }

            @Override
            public void onOffsetRatioChanged(State state, float offset) {
                // Collapse is decided from the search bar's top on screen, not from the offset
                // ratio. For example, with a 72px status bar and 3dp = 9px, headerOffset is 81, so
                // a bar top of 80 counts as collapsed.
                searchBarView.getLocationOnScreen(location);
                int top = location[1];
                if (top <= headerOffset) {
                    // Already collapsed: nothing to change, which keeps the status bar from being
                    // re-initialised on every pixel of scroll.
                    if (isHeaderCollapsed) {
                        return;
                    }
                    // Collapsed look: back arrow shown, header category entry hidden and not
                    // clickable, follow button moved into the bar, white status bar with dark
                    // icons, light search bar.
                    backView.setVisibility(View.VISIBLE);
                    classifyContainer.setVisibility(View.GONE);
                    classifyContainer.setClickable(false);
                    attentionContainer.setVisibility(View.VISIBLE);
                    mImmersionBar.statusBarColor(R.color.white);
                    mImmersionBar.statusBarDarkFont(true)
                            .statusBarColorTransform(R.color.translucent)
                            .statusBarAlpha(0f)
                            .init();
                    // Remembered so that showGoodsTab can put the same colour back after the
                    // category WebView closes.
                    statusBarColor = R.color.white;
                    setSearchBarLight();
                    isHeaderCollapsed = true;
                } else {
                    if (!isHeaderCollapsed) {
                        return;
                    }
                    // Expanded look: grey status bar with light icons, saved in statusBarColor,
                    // and the collapsed-only controls hidden again.
                    mImmersionBar.statusBarDarkFont(false)
                            .statusBarColor(R.color.c_59aeaeae)
                            .statusBarColorTransform(R.color.c_59aeaeae)
                            .statusBarAlpha(1f)
                            .a()
                            .init();
                    statusBarColor = R.color.c_59aeaeae;
                    isHeaderCollapsed = false;
                    backView.setVisibility(View.GONE);
                    // The category entry comes back only when setupTabs chose the three-tab
                    // layout, that is, when the shop has a category link.
                    if (tabTitles.length > 2) {
                        classifyContainer.setVisibility(View.VISIBLE);
                        classifyContainer.setClickable(true);
                    }
                    attentionContainer.setVisibility(View.GONE);
                    setSearchBarDark();
                }
            }
        });
        shopDetailsAdapter.setReporter(this);
    }

    /**
     * Style used for the collapsed header.
     */
    private void setSearchBarLight() {
        searchBarView.setBackgroundColor(Color.WHITE);
        searchInputView.setBackgroundResource(R.drawable.search_edit_gray);
        lineView.setVisibility(View.VISIBLE);
    }

    /**
     * Style used for the expanded header.
     */
    private void setSearchBarDark() {
        searchBarView.setBackgroundColor(0xFFF4F4F4);
        searchInputView.setBackgroundResource(R.drawable.search_edit_white);
        lineView.setVisibility(View.GONE);
    }

    /**
     * Holds the category WebView. It is shown only while the category tab is active, and it is
     * hidden rather than unloaded when that tab closes.
     */
    @BindView(R.id.webViewWrapper)
    WebViewWrapper webViewWrapper;
    MTWebView webView;

    private void initHeader() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webViewWrapper.getLayoutParams();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Pushes the WebView overlay below the status bar, which the page draws behind.
        params.topMargin = statusBarHeight;
        webViewWrapper.setLayoutParams(params);
        // Also the collapse threshold used by the offset listener. For example, a 72px status bar
        // plus 9px gives 81px.
        headerOffset = statusBarHeight + DisplayUtils.dpToPxDefault(3f);
        // Background height is headerOffset plus 161dp. At 3x density that is 81 + 483 = 564px.
        headerBgView.getLayoutParams().height = headerOffset + DisplayUtils.dpToPxDefault(161f);
        headerBgView.requestLayout();
        headerBgGrayLayer.getLayoutParams().height = headerOffset + DisplayUtils.dpToPxDefault(161f);
        headerBgGrayLayer.requestLayout();
        // The page starts with the expanded header style, which matches isHeaderCollapsed = false
        // just below.
        mImmersionBar.statusBarDarkFont(false)
                .statusBarColor(R.color.c_59aeaeae)
                .statusBarColorTransform(R.color.c_59aeaeae)
                .statusBarAlpha(1f)
                .a()
                .init();
        statusBarColor = R.color.c_59aeaeae;
        isHeaderCollapsed = false;
        //滚动转播效果-----start-----
        searchChangeView.setItemLayout(R.layout.mall_search_suggest_item);
        // Each rotating suggestion item shows its string in search_hind_title.
        searchChangeView.setViewBinder(new ScrollChangeView.ViewBinder<String>() {
            @Override
            public void bind(View view, String key) {
                TextView tv_hint = (TextView) view.findViewById(R.id.search_hind_title);
                tv_hint.setText(key);
            }
        });
        //滚动转播效果------end-----
        searchChangeView.setVisibility(View.VISIBLE);
        // Must be fetched before the status controller is built, because that controller wraps
        // this WebView and reloads it on retry.
        webView = webViewWrapper.getMtWebView();
        // Shows loading, error or content over the category WebView in answer to the WebViewPage
        // callbacks below. Only retry does anything here, by reloading the WebView.
        loadingPage = MultipleStatusController.Builder.create(this)
                .setLoadingLayoutId(R.layout.loadpage_loading)
                .setErrorLayoutId(R.layout.view_common_error)
                .setRetryCallback(new MvpView() {
                    @Override
                    public void loadData() {
                    }

                    @Override
                    public void loadRetry() {
                        webView.reload();
                    }
                })
                .setRetryViewId(R.id.error_retry)
                .build(webView.wrapWithRefresh());
        // Routes the WebView's load progress, errors and close requests to this activity's
        // WebViewPage methods.
        webView.bindPage(this);
        //设置底部分割线的高度
        if (bottomDivider != null) {
            // Sets the bottom divider height to 5dp, rounded to whole pixels.
            ViewGroup.LayoutParams layoutParams = bottomDivider.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPxRounded(5f);
            bottomDivider.setLayoutParams(layoutParams);
        }
        mallTabView.setIconSize(26);
        // The activity handles both single taps and double taps on the bottom tabs.
        mallTabView.addItemClickListener(this);
        mallTabView.addItemDoubleClickListener(this);
    }

    /**
     * Default three-tab layout, replaced in setupTabs. Its length decides what tab index 1 does:
     * category with three tabs, chat with two.
     */
    String[] tabTitles = new String[]{"全部宝贝", "宝贝分类", "联系客服"};
    /**
     * Parallel to tabTitles and selectedTabIcons, kept in the same length and order.
     */
    int[] unselectedTabIcons = new int[]{R.mipmap.ic_un_all_goods, R.mipmap.ic_unselected_classify, R.mipmap.ic_kefu};
    int[] selectedTabIcons = new int[]{R.mipmap.ic_all_goods, R.mipmap.ic_selected_classify, R.mipmap.ic_kefu};

    /**
     * Chooses two tabs (goods, chat) when there is no category link and three tabs (goods,
     * category, chat) otherwise, then resets the selection to the goods tab.
     */
    private void setupTabs() {
        if (shopInfo == null || TextUtils.isEmpty(shopInfo.category_link)) {
            tabTitles = new String[2];
            unselectedTabIcons = new int[2];
            selectedTabIcons = new int[2];
            tabTitles[0] = "全部宝贝";
            tabTitles[1] = "联系客服";
            unselectedTabIcons[0] = R.mipmap.ic_un_all_goods;
            unselectedTabIcons[1] = R.mipmap.ic_kefu;
            selectedTabIcons[0] = R.mipmap.ic_all_goods;
            selectedTabIcons[1] = R.mipmap.ic_kefu;
            classifyContainer.setVisibility(View.GONE);
        } else {
            tabTitles = new String[3];
            unselectedTabIcons = new int[3];
            selectedTabIcons = new int[3];
            tabTitles[0] = "全部宝贝";
            tabTitles[1] = "宝贝分类";
            tabTitles[2] = "联系客服";
            unselectedTabIcons[0] = R.mipmap.ic_un_all_goods;
            unselectedTabIcons[1] = R.mipmap.ic_unselected_classify;
            unselectedTabIcons[2] = R.mipmap.ic_kefu;
            selectedTabIcons[0] = R.mipmap.ic_all_goods;
            selectedTabIcons[1] = R.mipmap.ic_selected_classify;
            selectedTabIcons[2] = R.mipmap.ic_kefu;
            // In the collapsed state the offset listener keeps the entry hidden, so it is shown
            // here only for an expanded header.
            if (!isHeaderCollapsed) {
                classifyContainer.setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0, len = unselectedTabIcons.length; i < len; i++) {
            mallTabView.setItems(unselectedTabIcons, selectedTabIcons, tabTitles);
        }
        // Each rebuild ends on tab 0, with the WebView overlay hidden and the status bar restored.
        showGoodsTab();
    }

    /**
     * Tabs and the search hint are set even without shop info. Everything after the null check
     * needs shopInfo.
     */
    private void bindShopInfo() {
        setupTabs();
        searchChangeView.setData(searchHint, false);
        if (shopInfo == null) {
            return;
        }
        if (!CollectionUtils.isNullOrEmpty(shopInfo.getCoupons())) {
            // The adapter, its decoration and its layout manager are set up only once. Later binds
            // just pass in the new shop info, so decorations do not stack on refresh.
            if (couponAdapter == null) {
                couponAdapter = new ShopDetailCouponAdapter(this, shopInfo, this);
                couponRecyclerView.addItemDecoration(new HomeActivityMarginDecoration(3));
                couponRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                couponRecyclerView.setAdapter(couponAdapter);
                couponRecyclerView.setVisibility(View.VISIBLE);
                couponRecyclerView.setItemAnimator(null);
                couponAdapter.setListener(new ShopDetailCouponAdapter.CouponActionListener() {
                    @Override
                    public void onTakeSuccess(String couponName) {
                        if (!TextUtils.isEmpty(couponName)) {
                            ToastUtils2.showShortToast(couponName);
                        }
                    }

                    @Override
                    public void onTakeFail(String tip) {
                        if (!TextUtils.isEmpty(tip)) {
                            ToastUtils2.showShortToast(tip);
                        }
                    }
                });
            } else {
                couponAdapter.setShopInfo(shopInfo);
            }
            // Turns the coupons into row entities whose layout depends on how many coupons there
            // are.
            bindCoupons(shopInfo.getCoupons());
        } else {
            couponRecyclerView.setVisibility(View.GONE);
        }

        // The trailing space separates the name from the right-hand arrow icon.
        CharSequence name = IconTextBuilder.buildWithRightIcon(this, shopInfo.getMall_name() + " ",
                R.mipmap.ic_mall_right);

        mallNameView.setText(name);
        // INVISIBLE rather than GONE keeps the share icon's space in the header layout.
        if (shopInfo.getMall_share() != null) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.INVISIBLE);
        }

        // The followed state comes from the local collection store, not from the server response.
        if (DaoUtils.isShopCollected(shopInfo.getMall_id())) {
            //店铺是该收藏的状态
            showAttentionedState();
        } else {
            showAttentionState();
        }
        if (!CollectionUtils.isNullOrEmpty(shopInfo.mall_labels)) {
            mallLabelView.setMaxLineForFrontMarks(1);
            mallLabelView.setVisibility(View.VISIBLE);
            mallLabelView.setTextWithMarks(null, MarkDataHelper.getImgConfigs(shopInfo.mall_labels));
        } else {
            mallLabelView.setVisibility(View.GONE);
        }
        saleCountsView.setVisibility(View.VISIBLE);
        saleCountsView.setText("已售" + TextFormatter.formatCountPlus(shopInfo.getMall_sales(), "") + "件");
        // Passing zeros leaves the count unchanged and only rewrites its text from followerCount.
        updateFollowerCount(0, 0);
        ShopInfoEntity.MallScore score = shopInfo.mall_score_int;
        if (score != null) {
            setLevelLabel(goodsLevelView, score.description_rating);
            setLevelLabel(serviceLevelView, score.service_rating);
            setLevelLabel(expressLevel, score.shipping_rating);
        } else {
            goodsLevelView.setVisibility(View.INVISIBLE);
            serviceLevelView.setVisibility(View.INVISIBLE);
            expressLevel.setVisibility(View.INVISIBLE);
            goodsServiceView.setVisibility(View.INVISIBLE);
            serviceStatusView.setVisibility(View.INVISIBLE);
            expressServiceView.setVisibility(View.INVISIBLE);
        }
        //设置背景图片
        ImageLoader.getInstance().displayWithPlaceholder(shopInfo.wallpaper, headerBgView, R.mipmap.ic_mall_header2);
    }

    /**
     * 首次延迟2秒、之后每隔10秒，从推荐列表中轮流取一条以弹幕形式展示
     */
    private void startDanmu() {
        // The ticks are moved onto the main thread so the DanmuView can be built and added to
        // layoutView. The subscription sits in disposables and stops when onDestroy clears them.
        danmuSubscription = Observable.interval(2000L, 10000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        showDanmu(aLong);
                    }

                    // Reads the shared recommend list on every tick, so later updates to it are
                    // picked up. For example, with 3 items and danmuIndex 3, the index wraps to 0,
                    // item 0 is shown and the index becomes 1. An empty list shows nothing.
                    public void showDanmu(Long aLong) throws Exception {
                        List<RecommendDanmuResp.Item> shuffleItem = RecommendModel.getInstance().getRecommendGoodsList();
                        if (!CollectionUtils.isNullOrEmpty(shuffleItem)) {
                            if (danmuIndex >= shuffleItem.size()) {
                                danmuIndex = 0;
                            }
                            RecommendDanmuResp.Item item = shuffleItem.get(danmuIndex);
                            danmuIndex++;
                            // Each tick builds a new view sized from 100dp in pixels. It reports
                            // against this page and is shown over layoutView.
                            DanmuView danmuView = new DanmuView(ShopDetailsActivity.this, DisplayUtils.dpToPxDefault(100f));
                            danmuView.setPage(ShopDetailsActivity.this);
                            danmuView.show(item, layoutView, 4000, false);
                        }
                    }
                });
        disposables.add(danmuSubscription);
    }


    /**
     * Pull-to-refresh. With no network it ends the refresh and shows a toast. Otherwise it resets
     * the cursor and reloads the shop info, and a remote result then reloads the list from offset
     * "0".
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.i(true);
        int netWorkState = NetworkTypes.getNetworkType(ShopDetailsActivity.this);
        // A network type of 0 is treated as offline by all three paging entry points.
        if (netWorkState == 0) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils2.showLongToast(R.string.net_error);
            return;
        }
        // Must come before loadShopInfo so that the list load it triggers starts from the first
        // page and replaces the items.
        resetPaging();
        loadShopInfo();
    }

    /**
     * Same behaviour as onLoadMoreRequested: check the network, then fetch the next page with the
     * current sort and cursor.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        int netWorkState = NetworkTypes.getNetworkType(ShopDetailsActivity.this);
        if (netWorkState == 0) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils2.showLongToast(R.string.net_error);
            return;
        }
        loadShopList(sortType);
    }

    /**
     * Triggered by the load-more wrapper's footer.
     */
    @Override
    public void onLoadMoreRequested() {
        int netWorkState = NetworkTypes.getNetworkType(ShopDetailsActivity.this);
        if (netWorkState == 0) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils2.showLongToast(R.string.net_error);
            return;
        }
        loadShopList(sortType);
    }

    //相关埋点。
    @Override
    public Map<String, String> buildProcessMaps() {
        return null;
    }

    //显示已关注
    private void showAttentionedState() {
        attentionView.setText("已关注");
        attentionSearchView.setText("已关注");
        attentionSearchView.setTextColor(0xff666666);
        attentionView.setPadding(0, 0, 0, 0);
        attentionSearchView.setPadding(0, 0, 0, 0);
        attentionView.setBackgroundResource(R.drawable.bg_attentioned_btn);
        attentionSearchView.setBackgroundResource(R.drawable.bg_attentioned_gray_btn);
    }

    /**
     * Unfollowed look: an icon plus text, white text on the search-bar copy, and 1dp of padding on
     * the right and bottom.
     */
    private void showAttentionState() {
        CharSequence charSequence = IconTextBuilder.buildWithIcon(this, "关注", R.mipmap.ic_attention);
        int px = DisplayUtils.dpToPxDefault(1f);
        attentionView.setText(charSequence);
        attentionSearchView.setText(charSequence);
        attentionSearchView.setTextColor(0xffffffff);
        attentionView.setBackgroundResource(R.drawable.bg_attention_btn);
        attentionSearchView.setBackgroundResource(R.drawable.bg_attention_btn);
        attentionView.setPadding(0, 0, px, px);
        attentionSearchView.setPadding(0, 0, px, px);
    }

    /**
     * 按评分设置店铺评分标签：1显示低，2显示高，其余显示--
     */
    private void setLevelLabel(TextView levelLabel, int rating) {
        if (levelLabel == null) {
            return;
        }
        if (rating == 1) {
            levelLabel.setText("低");
            levelLabel.setTextColor(0xff169705);
            levelLabel.setBackgroundResource(R.drawable.bg_mall_service_low_label);
        } else if (rating == 2) {
            levelLabel.setText("高");
            levelLabel.setTextColor(0xffff0e48);
            levelLabel.setBackgroundResource(R.drawable.bg_mall_service_label);
        } else {
            levelLabel.setText("--");
            levelLabel.setTextColor(0xffffffff);
            // Clearing the background drops any drawable a rating of 1 or 2 set on an earlier
            // bind.
            levelLabel.setBackground(null);
        }
    }

    /**
     * add and sub act as flags, so each call moves the count by at most one. For example, 5 with
     * add=3 becomes 6. A decrement of 1 needs count ≥ 1, so 0 with sub=1 stays 0.
     */
    private void updateFollowerCount(int add, int sub) {
        if (add > 0) {
            followerCount++;
        }
        if (sub > 0 && followerCount >= sub) {
            followerCount--;
        }
        attentionCountslView.setText(TextFormatter.formatCountPlus(followerCount, "") + "人已关注");
    }

    /**
     * An empty link gives a toast. Otherwise it selects tab 1, restyles the status bar and
     * background for the WebView, and shows the overlay.
     */
    private void loadCategoryPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            mallTabView.setCurrentIndex(1);
            mImmersionBar.statusBarColor(R.color.c_F4F4F4).statusBarColorTransform(R.color.translucent).statusBarAlpha(0f).statusBarDarkFont(true).init();
            layoutView.setBackgroundColor(0xFFF4F4F4);
            // The URL is loaded only the first time, so switching back to this tab keeps the page
            // already loaded. A double tap on the tab reloads it.
            if (TextUtils.isEmpty(webView.getUrl())) {
                webView.loadUrl(url);
            }
            webViewWrapper.setVisibility(View.VISIBLE);
        } else {
            ToastUtils2.showShortToast("暂无宝贝，敬请期待");
        }
    }

    @BindView(R.id.line_bootom)
    View bottomDivider;

    /**
     * 关闭二级页面的WebView
     */
    @Override
    public void onClosePage() {
        showGoodsTab();
    }

    /**
     * Returns to tab 0 and hides the WebView overlay while keeping its page. It then restores the
     * status bar from statusBarColor and isHeaderCollapsed, the values last set by the offset
     * listener.
     */
    private void showGoodsTab() {
        mallTabView.setCurrentIndex(0);
        webViewWrapper.setVisibility(View.GONE);
        layoutView.setBackgroundColor(getResources().getColor(R.color.translucent));
        mImmersionBar.statusBarDarkFont(isHeaderCollapsed)
                .statusBarColor(statusBarColor)
                .statusBarColorTransform(R.color.translucent)
                .statusBarAlpha(0f)
                .init();
    }

    /**
     * Needs shop info with a non-zero mall id, and otherwise asks the user to refresh. It opens
     * the shop chat with the shop entity and target role "1".
     */
    private void openChat() {
        if (shopInfo == null || shopInfo.getMall_id() == 0L) {
            ToastUtils2.showShortToast("请刷新页面");
            return;
        }
        Router2.forPath("chat_shop")
                .withPageReporter(this)
                .withParams(ChatJumpMiddleWare.ChatParamBuilder.getInstance()
                        .withEntity(shopInfo)
                        .withToRole("1")
                        .build())
                .navigateFrom(this);
    }

    /**
     * With two tabs, position 1 opens chat. With three tabs, position 1 opens the category page
     * and position 2 opens chat.
     */
    @Override
    public void onItemClick(int position, TabNavView tabNavView) {
        if (position == 0) {
            showGoodsTab();
        } else if (position == 1) {
            if (tabTitles != null && tabTitles.length == 2) {
                openChat();
            } else {
                loadCategoryPage(shopInfo != null ? shopInfo.category_link : "");
                ReportDataUtils.reportClick("mall_bottom_classify", "1", categoryQuery, this, null, null);
            }
        } else {
            openChat();
        }
    }

    @Override
    public void onItemDoubleClick(int position, TabNavView tabNavView) {
        // Double tap on the category tab in the three-tab layout reloads the WebView.
        if (position == 1) {
            if (tabTitles != null && tabTitles.length > 2) {
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    }

    @Override
    public void onPageLoadProgressChanged(int progress) {
        // Content is shown from 80% progress on, before the finish callback arrives.
        if (progress >= 80 && loadingPage != null) {
            loadingPage.showContent();
        }
    }

    @Override
    public void onPageLoadStart() {
        if (loadingPage != null) {
            loadingPage.showLoading();
        }
    }

    @Override
    public void onPageLoadFinish() {
        if (loadingPage != null) {
            loadingPage.showContent();
        }
    }

    @Override
    public void onPageLoadError() {
        if (loadingPage != null) {
            loadingPage.showError(0, "");
        }
    }

    @Override
    public void onResetPageStatus() {

    }

    @Override
    public void setPageTitle(String title, CharSequence bgColor, boolean isAlignLeft) {

    }

    @Override
    public void changeTitleView(String color, String title, String showType) {

    }

    @Override
    public void addTitleLeftBtn(CharSequence imageUrl, int action, View.OnClickListener onClickListener) {

    }

    @Override
    public void addTitleRightBtn(WebViewTitleItem webViewTitleItem) {

    }

    @Override
    public void removeTitleRightBtn(String actionUrl) {

    }

    /**
     * 加载店铺信息
     */
    private void loadShopInfo() {
        // Cached under "mallinfo" plus the mall id with the FIRST_REMOTE strategy. Each result
        // records whether it came from the remote source or the cache.
        Disposable disposable = RxCacheManager.wrapperObservable(RetrofitServiceFactory.createService(MallRequest.class)
                .getMallInfo(PageReportHelper.toHeaders(ShopDetailsActivity.this), String.valueOf(mallId)), "mallinfo" + mallId, ShopInfoResponse.class, StrategyType.FIRST_REMOTE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CacheResult<ShopInfoResponse>>() {
                               @Override
                               public void accept(CacheResult<ShopInfoResponse> cacheResult) throws Exception {
                                   handleShopInfo(cacheResult);
                               }

                               // Always ends the refresh state and marks the page loaded, then
                               // reports and binds according to where the data came from and
                               // whether it is valid.
                               public void handleShopInfo(CacheResult<ShopInfoResponse> cacheResult) throws Exception {
                                   refreshLayout.m();
                                   refreshLayout.l();
                                   notifyLoadingState(LoadingPager.STATE.SUCCEED);
                                   LoadingUtils.dismissToast();
                                   ShopInfoResponse shopInfoResponse = cacheResult.data;
                                   // A result that did not come from the remote source is handled
                                   // as a fallback. It is reported as a cache resume and a toast
                                   // says whether the network is disconnected or the request
                                   // failed.
                                   if (cacheResult.from == DataFromType.Remote) {
                                       reportProcessNetResumeFinish(null);
                                   } else {
                                       reportProcessCacheResumeFinish(null);
                                       if (!com.solrato.base.utils.NetworkUtils2.isConnected()) {
                                           ToastUtils2.showShortToast("网络未连接,请连接");
                                       } else {
                                           ToastUtils2.showShortToast("网络请求错误，请稍后重试！");
                                       }
                                   }
                                   AppLogger.error("99999" + cacheResult.from);
                                   // An invalid response keeps any shop info the page already had,
                                   // from the intent or an earlier load. It rebinds that info and
                                   // loads the list. Without earlier info, nothing more happens.
                                   if (shopInfoResponse == null || shopInfoResponse.getData() == null || shopInfoResponse.getCode() != 0) {
                                       if (shopInfo != null) {
                                           bindShopInfo();
                                           loadShopList(sortType);
                                       }
                                       return;
                                   }
                                   shopInfo = shopInfoResponse.getData();
                                   categoryQuery = PageReportHelper.normalizeUri(shopInfo.category_link);
                                   // Overwrites any local follow or unfollow adjustments with the
                                   // server count.
                                   followerCount = shopInfo.followers;
                                   bindShopInfo();
                                   // Only a remote result starts the list load. A cached result
                                   // just refreshes the header.
                                   if (cacheResult.from == DataFromType.Remote) {
                                       loadShopList(sortType);
                                   }
                               }
                           }

                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleShopInfoError(throwable);
                    }

                    // With no shop info at all the whole page switches to the error state.
                    // Otherwise the existing info stays and the list is still loaded.
                    public void handleShopInfoError(Throwable throwable) throws Exception {
                        refreshLayout.m();
                        refreshLayout.l();
                        if (shopInfo == null) {
                            notifyLoadingState(LoadingPager.STATE.ERROR);
                        } else {
                            ToastUtils2.showShortToast("网络请求错误,请重试");
                            loadShopList(sortType);
                        }
                        LoadingUtils.dismissToast();
                        reportProcessResumeError(null);
                    }
                });
        // Tracked so that onDestroy stops delivery to views that no longer exist.
        disposables.add(disposable);
    }

    /**
     * 查询搜索推荐词
     */
    private void loadSearchRecommend() {
        // A plain enqueued call that is not held in disposables. On failure the default hint
        // stays.
        RetrofitServiceFactory.createService(MallRequest.class)
                .getMallSearchRecommend(PageReportHelper.toHeaders(ShopDetailsActivity.this), String.valueOf(mallId))
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        Response<String> response = (Response<String>) obj;
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    public void handleResponse(Response<String> response) {
                        // Non-zero codes are ignored. An empty payload re-applies the current
                        // hint, and a non-empty one replaces it.
                        if (response == null || response.getCode() != 0) {
                            return;
                        }
                        if (!TextUtils.isEmpty(response.getData())) {
                            searchHint = response.getData();
                        }
                        searchChangeView.setData(searchHint, false);
                    }

                });
    }


    //商品列表数据

    public synchronized void loadShopList(String sort) {
        // Needs shop info, because the request uses the mall id from shopInfo rather than the
        // mallId field.
        if (shopInfo == null) {
            return;
        }
        // Stored before the request so that later load-more pages reuse this sort.
        sortType = sort;
        BaseParameters baseParameters = new BaseParameters();
        baseParameters.setOffset(offset);
        baseParameters.setSize("" + pageSize);
        baseParameters.setSort(sort);
        baseParameters.ctx = ctx;
        ShopModel.getInstance().loadShopListData(ShopDetailsActivity.this, new StringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                LoadingUtils.dismissToast();
                refreshLayout.m();
                AppLogger.debug("店铺列表数据：" + response);
                boolean isRefresh;
                // Decided from the cursor when the response arrives. After resetPaging the offset
                // is "0" and the list is replaced. After a page that returned, say, "20", the next
                // response is appended.
                if (TextUtils.isEmpty(offset) || "0".equals(offset)) {
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                // An empty body leaves the items alone and only resets load-more from the current
                // cursor.
                if (TextUtils.isEmpty(response)) {
                    loadMoreWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));//移除或增加加载更多按钮
                    return;
                }
                ShopListResponse shopListResponse = JsonUtils.parseJson(response, ShopListResponse.class);
                if (shopListResponse != null && shopListResponse.getCode() == 0) {
                    // A missing data or items field returns before the load-more flag is updated.
                    if (shopListResponse.getData() == null || shopListResponse.getData().getItems() == null) {
                        return;
                    }
                    if (shopDetailsAdapter != null) {
                        if (isRefresh) {
                            pageIndex = 1;
                        }
                        List<GeneralGoodsEntity> shopListDatas = shopListResponse.getData().getItems();
                        // The wrapper's count before adding is used as the start of the inserted
                        // range.
                        int itemCount = loadMoreWrapper.getItemCount();
                        int insertCount = shopListDatas.size();
                        for (GeneralGoodsEntity entity :
                                shopListDatas) {
                            // Positions continue across pages. For example, a first page of 20
                            // gives mall.1 to mall.20 and the second page starts at mall.21.
                            entity.posid = "mall" + "." + pageIndex++;
                        }
                        // The new cursor and token replace the old ones. An empty offset means the
                        // last page has arrived.
                        offset = shopListResponse.getData().getOffset();
                        ctx = shopListResponse.getData().ctx;
                        if (isRefresh) {
                            shopDetailsAdapter.setItems(shopListDatas);
                            loadMoreWrapper.notifyDataSetChanged();
                        } else {
                            shopDetailsAdapter.addItems(shopListDatas);
                            loadMoreWrapper.notifyItemRangeInserted(itemCount, insertCount);

                        }
                    }
                }
                // Load-more stays on while the server keeps returning an offset.
                loadMoreWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));//移除或增加加载更多按钮
            }

            @Override
            public void onFailure(Throwable error) {
                refreshLayout.m();
                // After a failure, load-more stays off until a later successful response turns it
                // back on.
                loadMoreWrapper.setLoadMoreEnabled(false);//移除或增加加载更多按钮
                LoadingUtils.dismissToast();
            }
        }, shopInfo.getMall_id(), baseParameters);
    }

    @OnClick(R.id.comprehensive)
    protected void clickComprehensive(View view) {
        // Tapping the sort that is already active does nothing.
        if (sortState == 0 && 100 == sortMode) {
            return;
        }
        // Suppresses scroll counting, updates the sort state and UI, shows a short loading toast,
        // then restarts paging with the new sort and jumps to the top.
        isScrollSuppressed = true;
        sortState = 0;
        sortMode = 100;
        updateSortUi();
        LoadingUtils.showToast(this, "加载中", 300L);
        resetPaging();
        loadShopList("_default");
        scrollToTop();
    }

    @OnClick(R.id.sales_volume)
    protected void clickSalesVolume(View view) {
        // Already sorted by sales: nothing to do.
        if (sortState == 0 && 200 == sortMode) {
            return;
        }
        isScrollSuppressed = true;
        sortState = 0;
        sortMode = 200;
        updateSortUi();
        LoadingUtils.showToast(this, "加载中", 300L);
        resetPaging();
        loadShopList("_sales");
        scrollToTop();
    }

    @OnClick(R.id.sort_layout)
    protected void clickSortLayout(View view) {
        // Each tap on the price sort flips the direction. From state 0 or 2 it goes to 1
        // ("price"), and from 1 to 2 ("_price"). For example, comprehensive, then one tap gives
        // price, and a second tap gives _price.
        String sortValue = null;
        isScrollSuppressed = true;
        sortMode = 300;
        switch (sortState) {
            case 0:
            case 2:
                sortState = 1;
                sortValue = "price";
                break;
            case 1:
                sortState = 2;
                sortValue = "_price";
                break;
        }
        updateSortUi();
        LoadingUtils.showToast(this, "加载中", 300L);
        resetPaging();
        loadShopList(sortValue);
        scrollToTop();
    }

    /**
     * Two independent switches: sortMode picks the highlighted title, and sortState picks the
     * arrow. For example, mode 300 with state 1 highlights the price title with the up icon.
     */
    public void updateSortUi() {
        switch (sortMode) {
            case 100:
                comprehensive.setTextColor(getResources().getColor(R.color.app_main_color));
                sales_volume.setTextColor(getResources().getColor(R.color.c_202020));
                sort_title.setTextColor(getResources().getColor(R.color.c_202020));
                break;
            case 200:
                comprehensive.setTextColor(getResources().getColor(R.color.c_202020));
                sales_volume.setTextColor(getResources().getColor(R.color.app_main_color));
                sort_title.setTextColor(getResources().getColor(R.color.c_202020));
                break;
            case 300:
                comprehensive.setTextColor(getResources().getColor(R.color.c_202020));
                sales_volume.setTextColor(getResources().getColor(R.color.c_202020));
                sort_title.setTextColor(getResources().getColor(R.color.app_main_color));
                break;
            default:
                break;
        }
        switch (sortState) {
            case 0:
                sortStatus.setImageResource(R.mipmap.ic_default_sort);
                break;
            case 1:
                sortStatus.setImageResource(R.mipmap.ic_up_sort);
                break;
            case 2:
                sortStatus.setImageResource(R.mipmap.ic_down_sort);
                break;
            default:
                break;
        }
    }

    /**
     * Points the cursor back at the first page. Load-more is turned off so the footer cannot
     * request with an old cursor before the new first page arrives.
     */
    public void resetPaging() {
        offset = "0";
        ctx = "";
        loadMoreWrapper.setLoadMoreEnabled(false);
    }

    /**
     * Resets the scroll counters by hand, because onScrolled may be suppressed during this jump
     * and would not track it.
     */
    public void scrollToTop() {
        if (shop_detail_recycerView != null) {
            scrollOffset = 0;
            lastScrollOffset = scrollOffset;
            shop_detail_recycerView.scrollToPosition(0);
        }
    }

    /**
     * The row type depends on the total number of coupons: one gives the long layout, two give the
     * half layout, three or more give the short layout. Each coupon gets the source tag and a
     * 1-based posid, for example mall_detail_coupon.2 for the second.
     */
    private void bindCoupons(List<CouponEntity> coupons) {
        if (CollectionUtils.isNullOrEmpty(coupons)) {
            return;
        }
        List datas = new ArrayList<>();
        // Removing the dot leaves the source tag "mall_detail_coupon".
        String pagename = "mall_detail_coupon.".replace(".", "");
        int couponSize = coupons.size();
        for (int i = 0; i < couponSize; i++) {
            Object entity;
            if (couponSize == 1) {
                entity = new CouponMallLongEntity();
                ((CouponMallLongEntity) entity).couponEntity = coupons.get(i);
                ((CouponMallLongEntity) entity).couponEntity.fromType = pagename;
                ((CouponMallLongEntity) entity).couponEntity.posid = "mall_detail_coupon." + (i + 1);
            } else if (couponSize == 2) {
                entity = new CouponMallHalfEntity();
                ((CouponMallHalfEntity) entity).couponEntity = coupons.get(i);
                ((CouponMallHalfEntity) entity).couponEntity.fromType = pagename;
                ((CouponMallHalfEntity) entity).couponEntity.posid = "mall_detail_coupon." + (i + 1);
            } else {
                entity = new CouponMallShortEntity();
                ((CouponMallShortEntity) entity).couponEntity = coupons.get(i);
                ((CouponMallShortEntity) entity).couponEntity.fromType = pagename;
                ((CouponMallShortEntity) entity).couponEntity.posid = "mall_detail_coupon." + (i + 1);
            }
            datas.add(entity);
        }
        // bindShopInfo creates couponAdapter before calling here, so the adapter exists at this
        // point.
        couponAdapter.setItems(datas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the danmu timer and any shop-info delivery still pending, so neither
        // touches views after destruction.
        if (disposables != null) {
            disposables.clear();
        }
    }

    //收藏或取消收藏店铺

    public void toggleAttention() {
        // The action is chosen from the local collection store. Both directions need a logged-in
        // user with a profile, and otherwise the login page opens.
        if (shopInfo == null) {
            return;
        }
        if (DaoUtils.isShopCollected(shopInfo.getMall_id())) {
            //店铺已经收藏，点击后取消收藏
            if (UserInfoModel.getInstance().getUserProfile() != null &&
                    LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                CollectModel.getInstance().delShop(this, new StringResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        AppLogger.debug("收藏接口返回数据：" + response);
                        // An empty body, an unparsable body or a non-zero code changes nothing,
                        // and the button keeps its current look.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        BaseResponse collectResponse = JsonUtils.parseJson(response, BaseResponse.class);
                        if (collectResponse == null || collectResponse.getCode() != 0) {
                            return;
                        }

                        // Removes the local record, so the next tap and the next bind see the shop
                        // as not followed.
                        CollectShopId shopId = new CollectShopId();
                        shopId.setContentId(shopInfo.getMall_id() + "");
                        DaoUtils.remove(shopId);
                        updateFollowerCount(0, 1);
                        // UI updates and the report run only while the follow view is still bound.
                        if (attentionView != null) {
                            ToastUtils2.showShortToast("已取消关注");
                            showAttentionState();
                            ReportDataUtils.reportMallFavorite(false, String.valueOf(shopInfo.getMall_id()), null, ShopDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                }, shopInfo.getMall_id() + "");
            } else {
                ActivityNavigator.openLogin(ShopDetailsActivity.this, this);
            }
        } else {
            //店铺未收藏，收藏店铺
            if (UserInfoModel.getInstance().getUserProfile() != null &&
                    LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                CollectModel.getInstance().collectShop(ShopDetailsActivity.this, new StringResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        AppLogger.debug("收藏接口返回数据：" + response);
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        BaseResponse collectResponse = JsonUtils.parseJson(response, BaseResponse.class);
                        if (collectResponse == null || collectResponse.getCode() != 0) {
                            return;
                        }
                        // Stores the local record that bindShopInfo and the next tap read to
                        // decide whether the shop is followed.
                        CollectShopId shopId = new CollectShopId();
                        shopId.setContentId(shopInfo.getMall_id() + "");
                        DaoUtils.save(shopId);
                        updateFollowerCount(1, 0);
                        if (attentionView != null) {
                            ToastUtils2.showShortToast("关注成功，可在\"我的\"里查看\"店铺关注\"");
                            showAttentionedState();
                            ReportDataUtils.reportMallFavorite(true, String.valueOf(shopInfo.getMall_id()), null, ShopDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                    }
                }, shopInfo.getMall_id() + "");
            } else {
                ActivityNavigator.openLogin(ShopDetailsActivity.this, this);
            }
        }
    }
}
