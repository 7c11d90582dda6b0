/*
 * Shows one product's detail page and drives buying from it. A two-column staggered list is filled
 * in stages: first from a cached-or-remote detail request, then from presenter callbacks, each of
 * which picks the next section to load. The title bar fades in with scroll and keeps its tabs in
 * step with the list sections, while the bottom bar switches between buy, group, cart, reminder
 * and disabled states. mDataObjects is the one list behind the adapter, and the section indexes
 * recorded while appending to it drive tab jumps. Purchase buttons set shared flags (fromType,
 * isBuyAlone, isAddCart, isClickBuy) before calling placeOrder, which opens the SKU dialog or goes
 * straight to the cart or checkout.
 */
package com.brimevex.mall.business.goods.activity;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.sylelix.videoplayer.VideoPlayerView;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooterView;
import com.solrato.base.router.RouterManager;
import com.solrato.base.utils.ClickThrottle;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.solrato.track.pagebehavior.OffsetStaggeredLayoutManager;
import com.solrato.track.pagebehavior.PageResumeTracker;
import com.solrato.track.pagebehavior.ResumeTrackProvider;
import com.brimevex.mall.activity.BaseDetailActivity;
import com.brimevex.mall.alarm.AlarmManager;
import com.brimevex.mall.alarm.AlarmResultHandler;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.DanmuHelper;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.business.common.view.recycleView.decoration.BaseStaggeredDecoration;
import com.brimevex.mall.business.goods.adapter.GoodsDetailsAdapter;
import com.brimevex.mall.business.goods.entity.ActivityBar;
import com.brimevex.mall.business.goods.entity.ActivityInfo;
import com.brimevex.mall.business.goods.entity.ButtonStyle;
import com.brimevex.mall.business.goods.entity.ExtraEntity;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.GoodsGalleryDetail;
import com.brimevex.mall.business.goods.entity.GoodsNoticeEntity;
import com.brimevex.mall.business.goods.entity.GuideBarEntity;
import com.brimevex.mall.business.goods.entity.MallExpoEntity;
import com.brimevex.mall.business.goods.entity.OverlapButton;
import com.brimevex.mall.business.goods.entity.OverlapPopup;
import com.brimevex.mall.business.goods.entity.ShopCartRequestBody;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.entity.pricebar.PriceBarEntity;
import com.brimevex.mall.business.goods.entity.remind.RemindEntity;
import com.brimevex.mall.business.goods.helper.CommentListHelper;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.business.goods.helper.GoodsDetailPresenter;
import com.brimevex.mall.business.goods.helper.PriceBarHelper;
import com.brimevex.mall.business.goods.listener.OnClickSelectListener;
import com.brimevex.mall.business.goods.request.GoodsDetailRequest;
import com.brimevex.mall.business.goods.response.CommentArticleResponse;
import com.brimevex.mall.business.goods.response.GoodsDiscountResponse;
import com.brimevex.mall.business.goods.response.GoodsOrderInfoResponse;
import com.brimevex.mall.business.goods.view.IGoodsDetailView;
import com.brimevex.mall.business.goods.view.sku.ProductSkuDialog;
import com.brimevex.mall.business.goods.view.sku.SkuSelectScrollView;
import com.brimevex.mall.business.my.refresh.AnimationHeadRedLayout;
import com.brimevex.mall.badge.BadgeCounter;
import com.brimevex.mall.entity.DetailsBannerEntity;
import com.brimevex.mall.entity.DetailsCommentFooterEntity;
import com.brimevex.mall.entity.DetailsCommentHeaderEntity;
import com.brimevex.mall.entity.DetailsFightGroupsEntity;
import com.brimevex.mall.entity.DetailsGoodsDetailsEntity;
import com.brimevex.mall.entity.DetailsGoodsRecommendTitleEntity;
import com.brimevex.mall.entity.DetailsPriceListEntity;
import com.brimevex.mall.entity.GoodsActivityEntity;
import com.brimevex.mall.entity.GoodsArticleResponse;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.RecommendParameters;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.entity.response.GoodsBaseResponse;
import com.brimevex.mall.entity.response.RecommendDanmuResp;
import com.brimevex.mall.entity.response.WalletDepositResponse;
import com.brimevex.mall.event.EventPublisher;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.helper.GoodsAddToCartHelper;
import com.brimevex.mall.helper.css.ReactCss;
import com.brimevex.mall.helper.css.ReactType;
import com.brimevex.mall.host.EventTracker;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.model.WalletsModel;
import com.brimevex.mall.mtenum.NoOrder;
import com.brimevex.mall.mtenum.OrderMode;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.CartFlyAnimator;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.NetworkTypes;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ReportUtils;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.DanmuView;
import com.brimevex.mall.view.DetailsTitleBarView;
import com.brimevex.mall.view.FullScreenBanner;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.SlidingTextView;
import com.brimevex.mall.view.TextBubbleView;
import com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess;
import com.report.PageReportHelper;
import com.report.Report;
import com.report.ResImp;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvelia.base.helper.RecyclerBackTopHelper;
import com.obvelia.base.net.Response;
import com.obvelia.base.recyclerview.StaggeredHaveNoSpaceScrollChangeListener;
import com.obvelia.base.status.MapUtils;
import com.obvelia.base.view.ScrollChangeView;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactDataUtil;
import com.obvelia.base.view.react.ReactPlatform;
import com.youth.banner.Banner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the Activity lifecycle, the class is the load-more listener of the list wrapper, the
 * danmu request listener, and the view that GoodsDetailPresenter reports back to. The
 * IGoodsDetailView methods near the end decide which list section is requested next, so the order
 * of sections depends on those callbacks rather than on a single method.
 */
@Report(pageName = "goods_detail", keyForKeyParam = "goods_id", opportunity = 3)
@Route(path = "/app_support/goodsdetail")
public class GoodsDetailsActivity extends BaseDetailActivity implements LoadMoreExpandWrapper.OnLoadMoreListener, ResumeTrackProvider, DanmuHelper.DanmuListener, IGoodsDetailView {
    private static final String TAG = GoodsDetailsActivity.class.getCanonicalName();
    
    @BindView(R2.id.layoutView)
    RelativeLayout layoutView;
    
    @BindView(R2.id.details_recycler_view)
    RecyclerView details_recycler_view;
    @BindView(R2.id.title_bar_view)
    DetailsTitleBarView mTitleBarView;
    @BindView(R2.id.refreshLayout)
    RefreshLayout refreshLayout;
    
    @BindView(R2.id.details_footer_layout)
    LinearLayout details_footer_layout;
    @BindView(R2.id.bottomView)
    LinearLayout bottomView;
    /**
     * Its icon is set from the local collection record when the list is built, and again after
     * each collect or cancel succeeds.
     */
    @BindView(R2.id.details_collection)
    TextView details_collection;
    
    @BindView(R2.id.details_redeem_now)
    TextView details_redeem_now;
    /**
     * Left button of the two-button bottom layout. Its Integer tag becomes fromType on click:
     * setBottomView resets it to 1 and showAddShopCarView sets it to 0 in cart mode.
     */
    @BindView(R2.id.details_fight_alone_layout)
    LinearLayout details_fight_alone_layout;
    @BindView(R2.id.details_fight_alone)
    TextView mDetailsFightAlone;
    @BindView(R2.id.direct_buy_label)
    TextView direct_buy_label;
    
    /**
     * One wide button reused for overlap links, timed sales, single-mode buying and disabled
     * states. Its Integer tag (ADD_REMIND_TAG, CANCEL_REMIND_TAG or OTHER_TAG) picks the action
     * taken on click.
     */
    @BindView(R2.id.details_second_killing_activity)
    TextView details_second_killing_activity;
    /**
     * Right button of the two-button layout. A Boolean tag on it is read as isBuyAlone, and
     * showAlongAndGroupBtn stores false so this button starts a group purchase.
     */
    @BindView(R2.id.details_single_purchase_layout)
    LinearLayout details_single_purchase_layout;
    @BindView(R2.id.details_single_purchase)
    TextView mDetailsSinglePurchase;
    @BindView(R2.id.group_buy_lable)
    TextView group_buy_lable;
    /**
     * Passed to RecyclerBackTopHelper, which ties it to details_recycler_view.
     */
    @BindView(R2.id.back_top)
    TextView back_top;
    /**
     * Placeholder view handed to the float service in initFloatView.
     */
    @BindView(R2.id.floatSpaceview)
    Space floatSpaceview;
    
    @BindView(R2.id.full_screen_banner)
    FullScreenBanner fullScreenBanner;
    
    /**
     * Looked up from the Application in initFloatView; it stays null if no service is returned,
     * and every use checks for that.
     */
    EventTracker service;
    private StaggeredGridLayoutManager mManager;
    /**
     * Copied from each detail result; supplies swap_review_module and the review row style used in
     * showCommentListView.
     */
    private GoodsDetailsEntity.GoodsUiEntity uIelements;
    /**
     * A section counts as having reached the top once its first row's top is above this height, so
     * the tab indicator changes as the section slides under the title bar.
     */
    private int titleViewHeight = DisplayUtils.dpToPxDefault(68f);//顶部title高度
    private int firstGoodsBaseEntityPosition = -1;
    /**
     * Adapter positions of the first review, details and recommendation rows, recorded as each
     * section is appended. A value of -1 means the section is not in the list, and moveToPosition
     * ignores it.
     */
    private int firstDetailsGoodsCommentEntity = -1;
    private int firstDetailsGoodsDetails = -1;
    private int firstRecommendGoodsList = -1;
    
    /**
     * Set by a tab click and cleared when the user starts dragging, so the scroll listener does
     * not move the indicator while a tab jump is scrolling the list.
     */
    private boolean isClick = false;//判断是否是点击头部标签移动过来
    /**
     * Tab labels read from a resource array. showEmptyCommentView and
     * updateRecommandMagicIndicator remove entries, so the tab code handles sizes 2, 3 and 4.
     */
    private List<String> title = null;
    
    /**
     * Source of the latest detail result; handleLoadDataSuccessed shows a network toast whenever
     * it is not Remote.
     */
    private DataFromType dataFromType;
    
    /**
     * The adapter actually set on the RecyclerView, wrapping mAdapter with a load-more footer;
     * every insert and change notification goes through it.
     */
    private LoadMoreExpandWrapper loadMoreExpandWrapper;
    /**
     * Holds the detail request, the danmu timer, the price-bar timers and the alarm delay, so that
     * onDestroy can clear them all at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private String reportResId;//上报
    
    /**
     * Enables the fly-to-cart animation in addCartSuccessed; the full-screen banner's cart action
     * turns it off.
     */
    private boolean needAnimation = true;
    /**
     * Value of swap_review_module that loads reviews before the shop section; any other value
     * loads the shop section first.
     */
    private static final int REVIEW_DEFAULT_ORDER = 0;
    private int swap_review_module;//0:先加载评论再加载店铺，否则先加载店铺
    
    //弹幕
    private DanmuHelper danmuHelper;
    /**
     * Replaced on every showDanmu call. It is disposed while the comment overlay is open and
     * restarted when the overlay closes.
     */
    private Disposable danmuDisposable;
    private ScrollChangeView<RecommendDanmuResp.Item> scrollChangeView;
    private boolean isShowCommentList = false;
    /**
     * The most recent side danmu view. A new one is created on every tick, and setAlpha dismisses
     * only this last one.
     */
    private DanmuView fightGroupsFloatView;
    /**
     * True only while the title bar alpha is exactly 0. Side danmu then show even when a top danmu
     * list exists.
     */
    private boolean isFullTransparent;
    private FrameLayout contentView;
    private View commentListView;//商家评论，全部评论
    private static final int DANMU_INTERVAL_TIME = 6000;
    /**
     * Status bar height plus 48dp and 10dp, computed at the end of initTitleBar and passed to each
     * DanmuView.
     */
    private int danmuMarginTop;//弹幕margin_top
    private CommentListHelper commentListHelper;
    public GoodsDetailsAdapter mAdapter;
    /**
     * Shared with the adapter through setNewData. Rows are appended only through
     * addDataNotifyAdapter and addDatasNotifyAdapter, so the recorded section indexes stay valid.
     */
    private List<Object> mDataObjects = new ArrayList<>();
    
    /**
     * Round-robin cursors into the side and top danmu lists. Each one wraps to 0 once it reaches
     * its list's size.
     */
    private int leftDanmuIndex, topDanmuIndex;//加状态记录弹幕位置
    
    public GoodsDetailsEntity mGoodsDetailsEntity;
    private PriceBarEntity mPriceBarEntity;
    /**
     * Kept across reloads. loadDatas looks its id up again in the fresh SKU list and applies that
     * SKU's prices and button style.
     */
    private Sku selectedSku;//选中的当前商品规格
    /**
     * Raw SKU id string from the intent; also reported as the "layout" page-view parameter.
     */
    private String defaultSkuId;
    
    private RecyclerBackTopHelper backTopHelper;
    
    private VideoPlayerView mViewPlayerView;
    private Banner mBanner;
    
    GroupOrdersEntity.GroupOrdersItem groupOrdersItem;
    
    private boolean isSingleProduct;//是否是单品,true:可以直接加入购物车
    private boolean isBuyAlone;//true:单独购买，false:拼单购买
    private boolean isClickBuy;//是否点击了购买按钮
    private boolean isAddCart;//判断是否加入购物车
    private boolean isOrder;
    private boolean isRefresh;
    boolean isRequestFinish;
    /**
     * Set whenever the user leaves through an overlap link or popup. onResume reloads once, and
     * only if the entity also reports isBack_refresh.
     */
    private boolean isBack_refresh = false;
    /**
     * Set only by setBottomView when the entity has an overlap button; isOverlapButton reads it to
     * send buy clicks to the overlap link.
     */
    private boolean isOverlap = false;
    
    private CommonNavigator commonNavigator;
    
    /**
     * 0 means no SKU was preselected, either because the intent had none or because its value was
     * not a number.
     */
    private long selectedSkuId;
    private static final String SKU_ID = "skuId";
    private String skuInfo;
    private String mGoodsId;
    
    /**
     * Sent with every add-to-cart request as the SKU being replaced.
     */
    private long mReplaceSkuId;//替换后的商品skuid
    public static String REPLACE_SKU_ID = "replace_sku_id";
    
    /**
     * Set by the SKU dialog callbacks. placeOrder falls back to 1 while it is still 0.
     */
    private int quantity;//购买数量
    private int fromType = 2;//0:加入购物车，1:立即购买，2:选择
    /**
     * Copied from goods_notice after each successful load.
     */
    public String cookie = "";
    private ReactBean reactBean;
    private ReactBean guideReactBean;//营销条的交易指引
    private ShopInfoEntity mShopInfo;
    
    private ProductSkuDialog productSkuDialog;
    
    TextBubbleView mGoodsActivityTip;
    
    private boolean isFirstToast;
    /**
     * Both flags are reset before each coupon request, so onTakeCouponFinished opens checkout only
     * once and showTakeCouponResultMsg shows only one toast per request.
     */
    private boolean isFirstTake;
    public GoodsNoticeEntity goodsNoticeEntity;
    
    public String tempId;
    private RemindEntity remindEntity;//拼团活动提醒
    private final long aheadTime = 180000;//提前提醒时间，3分钟
    private final static int ADD_REMIND_TAG = 0;
    private final static int CANCEL_REMIND_TAG = 1;
    private final static int OTHER_TAG = 3;
    
    private long activityStartTime;//大促活动开始时间
    /**
     * Result values for reminder click reports.
     */
    private String CLICK_FAIL = "0", CLICK_SUCCESS = "1";
    private final String ENABLE_ORDER = "1";//可以下单
    private final String UNABLE_ORDER = "0";//不可以下单
    private final String ENABLE_ADD_CART = "1";//可以加购物车
    private final String UNABLE_ADD_CART = "0";//不可以加购物车
    /**
     * hasAddCart, reason and btnStatus are recomputed by setBottomView and sent together in
     * reportGoodsButtonStatus at its end.
     */
    private String hasAddCart = UNABLE_ADD_CART;//是否加购物车
    private String reason = "";
    private String btnStatus = ENABLE_ORDER;//底部按钮状态，0:不可下单
    
    /**
     * Data for the price-bar template: raw response fields, then price_bar values, then the
     * selected SKU's sku_price_bar. Later merges overwrite earlier keys. Cleared at the start of
     * each load.
     */
    private Map<String, Object> reactMap = new HashMap<>();
    
    /**
     * Params parsed from the intent. The same map object is given to the presenter, the danmu
     * helper and the requests, so later putAll calls are seen by all of them.
     */
    private HashMap<String, Object> markParams = new HashMap<>();
    /**
     * Coupon button style from the selected SKU, or from the goods when no SKU is selected.
     */
    private ButtonStyle buttonStyle;//优惠券button样式
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The goods id and a prebuilt entity from locally held data are read before
            // super.onCreate, so both are set if the base class builds the views during that call.
            mGoodsId = intent.getStringExtra("goods_id");
            updatePageKey(mGoodsId);
            mGoodsDetailsEntity = GoodsDetailHelper.buildGoodsData(GoodsDetailHelper.getGoodsData(mGoodsId));
        }
        super.onCreate(savedInstanceState);
        // Resume tracking keyed by the goods path; touches and the list's scroll are fed to it
        // later.
        pageResume = new PageResumeTracker(this, "/goods?id="+mGoodsId);
        setEnterSwichLayout();
        EventBusHelper.register(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Formatted as width*height in pixels, e.g. "1080*1920", and reported in
        // buildCustomProcessInfo.
        screenSize = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        ActivityStack.setCurrentTab(5);
    }
    
    @Override
    protected View createSuccessView() {
        View mSuccessView = LoadingUtils.inflate3(AppResources.LayoutRes2.activity_goods_detail);
        // Binding must come first, since every init call below uses the bound views.
        ButterKnife.bind(this, mSuccessView);
        
        initIntents();
        initTitleBar();
        initRecyclerView();
        // The page starts with a fully transparent title bar, which also sets isFullTransparent
        // for the danmu timer.
        setAlpha(0);
        showDanmu();
        initFloatView();
        initFullBanner();
        // Runs last, because the presenter needs mGoodsId and the markParams filled by
        // initIntents.
        initPresenter();
        return mSuccessView;
    }
    
    private GoodsDetailPresenter goodsDetailPresenter;
    
    private void initPresenter() {
        // The presenter gets the same markParams map instance, not a copy.
        goodsDetailPresenter = new GoodsDetailPresenter(this, mGoodsId, markParams);
        goodsDetailPresenter.attachView(this);
    }
    
    private void initFullBanner() {
        // The banner's buttons reuse the same cart and buy paths as the bottom bar.
        fullScreenBanner.setOnBannerClickListener(new FullScreenBanner.OnBannerClickListener() {
            @Override
            public void onAddtoCart() {
                clickCartAction();
            }
            
            @Override
            public void onBuyNow() {
                clickBuyAction();
            }
            
            @Override
            public void onClose() {
                fullScreenBanner.hide();
            }
        });
    }
    
    private PageResumeTracker pageResume;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the resume tracker before normal dispatch.
        if (pageResume != null) {
            pageResume.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    private void initIntents() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Tab labels are rebuilt from resources each time the view is created, which restores any
        // tabs removed during an earlier load.
        title = GoodsDetailHelper.getTitleStrs(getResources().getStringArray(AppResources.ArrayRes.details_title));
        markParams.putAll(GoodsDetailHelper.getIntentParmas(intent));
        mReplaceSkuId = intent.getLongExtra(REPLACE_SKU_ID, 0);
        // A missing or non-numeric extra throws inside the try and leaves selectedSkuId at 0; for
        // example, "123" gives 123 and "abc" gives 0.
        try {
            defaultSkuId = intent.getStringExtra(SKU_ID);
            selectedSkuId = Long.parseLong(defaultSkuId);
        } catch (Exception e) {
            e.printStackTrace();
            selectedSkuId = 0;
        }
        // Resets the shared recommend model's list to empty when this page opens.
        RecommendModel.getInstance().setRecommandGoodsEntityList(new ArrayList<>());
        //弹幕
        danmuHelper = new DanmuHelper(3, mGoodsId, this, markParams);
        // The helper reports results back through the DanmuListener methods requestSuccessed and
        // requestFailed.
        danmuHelper.setReporter(this);
        reportResId = PageReportHelper.goodsUrl(mGoodsId);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        if (danmuHelper != null) {
            // The danmu helper runs only between onStart and onStop.
            danmuHelper.start();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (danmuHelper != null) {
            danmuHelper.stop();
        }
        // The discount bubble is hidden when the page stops, so it is not left showing on return.
        if (mGoodsActivityTip != null && mGoodsActivityTip.getVisibility() == View.VISIBLE) {
            mGoodsActivityTip.setVisibility(View.GONE);
        }
    }
    
    private void initFloatView() {
        // The service comes from the Application acting as a service locator. feedback() calls
        // this method again to re-attach.
        service = (EventTracker) ((ServiceLocator) this.getApplication()).getService(this, "ACTIVITY_FLOAT_MANAGER");
        if (service == null) {
            return;
        }
        service.attachView(floatSpaceview);
        service.attachReporter(this);
        service.trackWithParams("goods_detail", mGoodsId, markParams);
    }
    
    //顶部标题栏
    protected void initTitleBar() {
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
        mTitleBarView.getBtnRight().setVisibility(View.VISIBLE);
        mTitleBarView.getBtnRight().setImageResource(AppResources.DrawableRes3.black_shop_car_icon);
        mTitleBarView.getIbtnRight().setVisibility(View.VISIBLE);
        mTitleBarView.getIbtnRight().setImageResource(AppResources.DrawableRes2.detail_share_default_selected);
        //退出详情
        mTitleBarView.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks less than 350 ms apart are dropped, so the exit transition starts only
                // once.
                if (ClickUtils.isFastClick(350)) {
                    return;
                }
                setExitSwichLayout();
            }
        });
        //分享
        mTitleBarView.getIbtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportEvent("Commodity_details_page_share");
                if (mGoodsDetailsEntity == null) {
                    return;
                }
                GoodsDetailHelper.getShareParmasData(GoodsDetailsActivity.this, mGoodsId, mGoodsDetailsEntity, markParams);
            }
        });
        mTitleBarView.getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportEvent("Commodity_details_page_to_homepage");
                // The cart needs a login; without one the login page opens instead.
                if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    ActivityNavigator.openLogin(GoodsDetailsActivity.this, GoodsDetailsActivity.this);
                    return;
                }
                RouterManager.getInstance().
                        buildRoute("/main/shopping_cart", GoodsDetailsActivity.this)
                        .navigation();
            }
        });
        
        //状态栏高度适配
        StatusBarUtils.setViewHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setVisible(mTitleBarView.getStatusBarView());
        
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setLeftPadding(-5);
        commonNavigator.setRightPadding(-5);
        commonNavigator.setIndicatorBottomPadding(DisplayUtils.dpToPxDefault(9));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows title.size(), so removing labels and calling
                // notifyDataSetChanged shrinks the tab row.
                return title == null ? 0 : title.size();
            }
            
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SlidingTextView simplePagerTitleView = new SlidingTextView(context);
                simplePagerTitleView.setText(title.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tab targets depend on how many tabs are left. With 4 tabs, index 1 is
                        // reviews, 2 details and 3 recommendations. With 3 tabs, index 1 is
                        // reviews if present, otherwise details, and index 2 is the next section
                        // after it. With 2 tabs, index 1 is details.
                        isClick = true;
                        int titleMarginHeight = DisplayUtils.dpToPxDefault(68f);//顶部间隙
                        switch (index) {
                            case 0:
                                //在小窗模式下必须退出小窗口模式
                                if (mViewPlayerView != null && mViewPlayerView.getmCurrentMode() == 2) {
                                    mViewPlayerView.exitTinyWindow();
                                }
                                moveToPosition(0, titleMarginHeight);
                                break;
                            case 1:
                                if (title.size() == 2) {
                                    moveToPosition(firstDetailsGoodsDetails, titleMarginHeight);
                                } else if (title.size() == 3) {
                                    if (firstDetailsGoodsCommentEntity != -1) {
                                        moveToPosition(firstDetailsGoodsCommentEntity, titleMarginHeight);
                                    } else {
                                        moveToPosition(firstDetailsGoodsDetails, titleMarginHeight);
                                    }
                                } else if (title.size() == 4) {
                                    moveToPosition(firstDetailsGoodsCommentEntity, titleMarginHeight);
                                }
                                break;
                            case 2:
                                if (title.size() == 3 && firstDetailsGoodsCommentEntity != -1) {
                                    moveToPosition(firstDetailsGoodsDetails, titleMarginHeight);
                                } else if (title.size() == 3 && firstDetailsGoodsCommentEntity == -1 && firstRecommendGoodsList != -1) {
                                    moveToPosition(firstRecommendGoodsList, 0);
                                } else if (title.size() == 4) {
                                    moveToPosition(firstDetailsGoodsDetails, titleMarginHeight);
                                }
                                break;
                            case 3:
                                // Recommendation jumps use offset 0 instead of the title margin.
                                moveToPosition(firstRecommendGoodsList, 0);
                                break;
                        }
                        if (mTitleBarView != null) {
                            // There is no ViewPager, so the indicator is moved by hand to the
                            // clicked tab.
                            mTitleBarView.getMagic_indicator().onPageSelected(index);
                            mTitleBarView.getMagic_indicator().onPageScrolled(index, 0, 0);
                        }
                    }
                });
                return simplePagerTitleView;
            }
            
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DisplayUtils.dpToPxDefault(2f));
                indicator.setLineWidth(DisplayUtils.dpToPxDefault(16f));
                indicator.setRoundRadius(DisplayUtils.dpToPxDefault(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(AppResources.ColorRes.app_main_color));
                return indicator;
            }
        });
        mTitleBarView.getMagic_indicator().setNavigator(commonNavigator);
        mTitleBarView.getMagic_indicator().onPageSelected(0);
        danmuMarginTop = StatusBarUtils.getStatusBarHeight(this) + DisplayUtils.dpToPx(this, 48) + DisplayUtils.dpToPx(this, 10);
    }
    
    private void changeTitleView() {
        // When top danmu exist, the rolling text view replaces the tab navigator in the title bar;
        // otherwise the tabs come back and the rolling view is hidden.
        if (!CollectionUtils.isEmpty(RecommendModel.getInstance().getRecommendTopList())) {
            scrollChangeView = mTitleBarView.getDanmuView();
            commonNavigator.setVisibility(View.GONE);
            scrollChangeView.setOnClickListener(null);
        } else {
            if (scrollChangeView != null) {
                scrollChangeView.setVisibility(View.GONE);
            }
            commonNavigator.setVisibility(View.VISIBLE);
        }
    }
    
    private void initRecyclerView() {
        refreshLayout.setOnRefreshLoadMoreListener(new MyOnRefreshLoadMoreListener());
        refreshLayout.setRefreshHeader(new AnimationHeadRedLayout(this));
        refreshLayout.n(false);
        refreshLayout.k(false);
        refreshLayout.f(false);
        refreshLayout.l(false);
        refreshLayout.j(false);
        // The adapter gets the Activity so its rows can call back, e.g. setViewPlayerView and
        // enterFullScreenBanner.
        mAdapter = new GoodsDetailsAdapter(this);
        mAdapter.setPage(this);
        mAdapter.setOnClickSelectListener(new OnClickSelectListener() {
            @Override
            public void onClickSelect() {
                // The row's SKU selector opens the dialog without ordering straight away.
                isOrder = false;
                needAnimation = true;
                clickSelect();
            }
        });
        mAdapter.setCommentListClickListener(new GoodsDetailsAdapter.CommentListClickListener() {
            @Override
            public void onToCommentListClick(String entryPoint) {
                showCommentList(entryPoint);
            }
        });
        // Two spans, so full-width rows and grid cards share one list. GAP_HANDLING_NONE stops
        // items from being moved between spans after scrolling.
        mManager = new OffsetStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        details_recycler_view.setLayoutManager(mManager);
        loadMoreExpandWrapper = new LoadMoreExpandWrapper(mAdapter);
        loadMoreExpandWrapper.setPreloadItemCount(1);//到底部多少个条目时触发
        loadMoreExpandWrapper.setFooterType(4);//满行
        LoadMoreFooterView footerView = new LoadMoreFooterView(this);
        loadMoreExpandWrapper.setLoadMoreView(footerView);
        loadMoreExpandWrapper.setOnLoadMoreListener(this);
        loadMoreExpandWrapper.setLoadMoreEnabled(true);
        details_recycler_view.setAdapter(loadMoreExpandWrapper);
        // No item animator, so appending sections does not animate rows that are already on
        // screen.
        details_recycler_view.setItemAnimator(null);
        details_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The custom manager's offset is used when available; computeVerticalScrollOffset
                // is the fallback. The largest value seen goes into maxDepth for reporting.
                int scrollY = 0;
                if (recyclerView.getLayoutManager() instanceof OffsetStaggeredLayoutManager){
                    scrollY = ((OffsetStaggeredLayoutManager) recyclerView.getLayoutManager()).getScrollOffset();
                } else {
                    scrollY = recyclerView.computeVerticalScrollOffset();
                }
                //记录最大滑动深度
                if (maxDepth < scrollY) {
                    maxDepth = scrollY;
                }
                // Position -1 (no visible item) changes neither state. Positions 0 and 1 let the
                // header's scroller run, and anything further down pauses it.
                int firstVisibleItemPosition = getFirstVisibleItemPosition();
                if (firstVisibleItemPosition < 2 && firstVisibleItemPosition >= 0) {
                    controlScroll(false);
                } else if (firstVisibleItemPosition >= 2) {
                    controlScroll(true);
                }
                boolean commentFirstVisible = false;
                // Each flag is true when that section's first row is laid out and its top is above
                // the title bar height.
                if (mManager.findViewByPosition(firstDetailsGoodsCommentEntity) != null && mManager.findViewByPosition(firstDetailsGoodsCommentEntity).getTop() < titleViewHeight) {
                    commentFirstVisible = true;
                }
                boolean detailsFirstVisible = false;
                if (mManager.findViewByPosition(firstDetailsGoodsDetails) != null && mManager.findViewByPosition(firstDetailsGoodsDetails).getTop() < titleViewHeight) {
                    detailsFirstVisible = true;
                }
                boolean recommendFirstVisible = false;
                if (mManager.findViewByPosition(firstRecommendGoodsList) != null && mManager.findViewByPosition(firstRecommendGoodsList).getTop() < titleViewHeight) {
                    recommendFirstVisible = true;
                }
                //点击tab不进入滚动监听
                if (!isClick && firstVisibleItemPosition != -1 && mDataObjects.size() > firstVisibleItemPosition) {
                    if (CollectionUtils.isEmpty(mDataObjects) || firstVisibleItemPosition >= mDataObjects.size()) {
                        return;
                    }
                    Object obj = mDataObjects.get(firstVisibleItemPosition);
                    //商品详情对象
                    boolean isGoodsDetailsPosition = obj instanceof DetailsGoodsDetailsEntity || obj instanceof GoodsGalleryDetail|| obj instanceof DetailsPriceListEntity;
                    //评论对象
                    boolean isCommentPosition = obj instanceof DetailsCommentHeaderEntity || obj instanceof DetailsCommentFooterEntity || obj instanceof GoodsCommentListResponse.Item || obj instanceof ShopInfoEntity;
                    // Review rows show the details tab once details have reached the top,
                    // otherwise the reviews tab. For example, with 4 tabs and details not yet at
                    // the top, index 1 is selected.
                    if (isCommentPosition) {
                        if (detailsFirstVisible && (title.size() == 3 || title.size() == 4)) {
                            if (title.size() == 3) {
                                setMagicIndicatorPosition(1, 0);
                            }
                            if (title.size() == 4) {
                                setMagicIndicatorPosition(2, 0);
                            }
                        } else if (!detailsFirstVisible && (title.size() == 3 || title.size() == 4)) {
                            setMagicIndicatorPosition(1, 0);
                        } else if (detailsFirstVisible && title.size() == 2) {
                            setMagicIndicatorPosition(1, 0);
                        } else if (!detailsFirstVisible && title.size() == 2) {
                            setMagicIndicatorPosition(0, 0);
                        }
                    } else if (isGoodsDetailsPosition) {
                        if (title.size() == 2) {
                            setMagicIndicatorPosition(1, 0);
                        } else if (title.size() == 3) {
                            if (recommendFirstVisible) {
                                setMagicIndicatorPosition(2, 0);
                            } else {
                                setMagicIndicatorPosition(1, 0);
                            }
                        } else if (title.size() == 4) {
                            if (recommendFirstVisible) {
                                setMagicIndicatorPosition(3, 0);
                            } else {
                                setMagicIndicatorPosition(2, 0);
                            }
                        }
                    } else if (obj instanceof DetailsBannerEntity || obj instanceof ShopInfoEntity || obj instanceof CommentArticleResponse.Items.Article) {
                        if (!commentFirstVisible && !detailsFirstVisible) {
                            setMagicIndicatorPosition(0, 0);
                        } else {
                            setMagicIndicatorPosition(1, 0);
                        }
                    } else if (obj instanceof DetailsGoodsRecommendTitleEntity || obj instanceof GeneralGoodsEntity) {
                        if (title.size() == 3) {
                            setMagicIndicatorPosition(2, 0);
                        } else {
                            setMagicIndicatorPosition(3, 0);
                        }
                    }
                }
                //根据滑动距离设置标题栏透明度
                int scollYHeight = getScrollYHeight();
                // Alpha rises linearly over the first 240dp. For example, a scroll of 120dp in
                // pixels gives alpha 0.5. At 240dp or more, alpha stays 1 and a playing video
                // moves to the tiny window.
                AppLogger.debug("list 滑动scollYHeight------:" + scollYHeight);
                int maxHeight = DisplayUtils.dpToPxDefault(240f);
                float alpha = 1.0f;
                if (scollYHeight >= maxHeight) {
                    //滑过头部后播放中的视频进入小窗口
                    if (mViewPlayerView != null && mViewPlayerView.isPlaying() && mViewPlayerView.getmCurrentMode() != 1) {
                        mViewPlayerView.enterTinyWindow();
                    }
                } else {
                    alpha = scollYHeight / (maxHeight * 1.0f);
                    //回到头部区域时退出小窗口
                    if (mViewPlayerView != null && mViewPlayerView.isPlaying()) {
                        // Back inside the header area, a playing video leaves the tiny window.
                        mViewPlayerView.exitTinyWindow();
                    }
                }
                setAlpha(alpha);
            }
            
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //手指拖动时恢复滚动联动tab
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Dragging by hand hands control of the tabs back to the scroll listener.
                    isClick = false;
                }
            }
        });
        details_recycler_view.addOnScrollListener(new StaggeredHaveNoSpaceScrollChangeListener());
        // The helper drives back_top from the list's scroll. Its callback takes the video out of
        // tiny-window mode (mode 2) before the list returns to the top.
        backTopHelper = RecyclerBackTopHelper.create(back_top, details_recycler_view);
        backTopHelper.setBackToTopListener(new RecyclerBackTopHelper.OnBackToTopListener() {
            @Override
            public void onBackToTop() {
                if (mViewPlayerView != null && mViewPlayerView.getmCurrentMode() == 2) {
                    mViewPlayerView.exitTinyWindow();
                }
            }
        });
        // Spacing is chosen by adapter view type: type 12 uses the base staggered spacing, types
        // 1, 7 and 8 get a 10dp bottom gap, type 11 keeps whatever offsets it already has, and all
        // other types get no vertical gap.
        BaseStaggeredDecoration decoration = new BaseStaggeredDecoration() {
            int fiveDpInPx = DisplayUtils.dpToPxDefault(5);
            
            @Override
            public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(itemView);
                int itemViewType = mAdapter.getItemViewType(itemPosition);
                
                switch (itemViewType) {
                    case 12:
                        super.getItemOffsets(outRect, itemView, parent, state);
                        break;
                    case 1:
                    case 7:
                    case 8:
                        outRect.bottom = fiveDpInPx * 2;
                        break;
                    case 11:
                        break;
                    
                    default:
                        outRect.bottom = 0;
                        outRect.top = 0;
                        break;
                }
            }
            
            @Override
            public boolean isStaggeredGridItem(View itemView) {
                return true;
            }
            
        };
        details_recycler_view.addItemDecoration(decoration);
        // If locally held data was found in onCreate, a banner-only list is shown at once from it,
        // before the network result arrives.
        if (mGoodsDetailsEntity != null) {
            setHasCache(true);
            mAdapter.setDetailsEntity(mGoodsDetailsEntity);
            initDataObjects();
            mDataObjects.add(new DetailsBannerEntity());
            mAdapter.setNewData(mDataObjects);
            loadMoreWrapperNotify();
        }
        //更改收藏按钮
        if (DaoUtils.isGoodsCollected(mGoodsId)) {
            GoodsDetailHelper.toggleCollectionIconState(this, true, details_collection);
        } else {
            GoodsDetailHelper.toggleCollectionIconState(this, false, details_collection);
        }
    }
    
    private void showCommentList(String entryPoint) {
        // Danmu are paused while the comment overlay is open. The back paths call showDanmu again.
        if (compositeDisposable != null) {
            compositeDisposable.remove(danmuDisposable);
            danmuDisposable.dispose();
        }
        // The transition is built once: the overlay slides in from the right screen edge and out
        // to it, each over 700 ms.
        if (contentView == null || contentView.getLayoutTransition() == null) {
            contentView = (FrameLayout) findViewById(AppResources.IdRes2.comment_list_layout);
            LayoutTransition mTransition = new LayoutTransition();
            //进入的动画
            ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "translationX",
                    DisplayUtils.getScreenWidth(GoodsDetailsActivity.this), 0.0f).setDuration(700);
            //退出的动画
            ObjectAnimator animOut = ObjectAnimator.ofFloat(null, "translationX",
                    0.0f, DisplayUtils.getScreenWidth(GoodsDetailsActivity.this)).setDuration(700);
            mTransition.setAnimator(LayoutTransition.APPEARING, animIn);//添加动画
            mTransition.setAnimator(LayoutTransition.DISAPPEARING, animOut);//删除动画
            mTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition transition, ViewGroup
                        container, View view, int transitionType) {
                
                }
                
                @Override
                public void endTransition(LayoutTransition transition, ViewGroup container,
                                          View view, int transitionType) {
                    // After the slide-out ends, the container is hidden so it stops covering the
                    // page.
                    if (transitionType == LayoutTransition.DISAPPEARING) {
                        contentView.setVisibility(View.GONE);
                    }
                
                }
            });
            contentView.setLayoutTransition(mTransition);
        }
        
        // The overlay view and its helper are created once and reused. Only the first entryPoint
        // reaches the helper.
        if (commentListView == null) {
            commentListView = LayoutInflater.from(this).inflate(AppResources.LayoutRes2.layout_goods_comment, null);
        }
        if (commentListHelper == null) {
            commentListHelper = new CommentListHelper(commentListView, entryPoint, this, this);
            commentListHelper.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentView.removeView(commentListView);
                    showDanmu();
                    isShowCommentList = false;
                }
            });
        }
        // A view that still has a parent cannot be added again, so it is detached first.
        if (commentListView.getParent() != null && commentListView.getParent() instanceof ViewGroup) {
            ((ViewGroup) commentListView.getParent()).removeView(commentListView);
        }
        
        contentView.setVisibility(View.VISIBLE);
        contentView.addView(commentListView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentListView.getLayoutParams();
        // The overlay leaves a 48dp strip at the bottom uncovered.
        layoutParams.bottomMargin = DisplayUtils.dpToPxDefault(48);
        commentListView.setLayoutParams(layoutParams);
        isShowCommentList = true;
    }
    
    /**
     * Moves the indicator with no animation offset; used by the scroll listener.
     */
    private void setMagicIndicatorPosition(int position, int positionOffset) {
        mTitleBarView.getMagic_indicator().onPageSelected(position);
        mTitleBarView.getMagic_indicator().onPageScrolled(position, positionOffset, positionOffset);
    }
    
    
    /**
     * 解决头部图片高度未知的问题
     */
    private int getScrollYHeight() {
        // The header row's height is unknown, so only position 0 gives a measured value, equal to
        // -top (for example, top -300 gives 300). Any later position returns a fixed 245dp, which
        // is above the 240dp fade range.
        int firstpos = getFirstVisibleItemPosition();
        int firstItemHeight = 0;
        View mListVisibleItemView = mManager.findViewByPosition(firstpos);
        if (mListVisibleItemView != null) {
            firstItemHeight = mListVisibleItemView.getHeight();
            if (firstpos == 0) {
                return firstItemHeight * firstpos - mListVisibleItemView.getTop();
            }
        } else {
            if (firstpos == 0) {
                return 0;
            }
        }
        
        return DisplayUtils.dpToPxDefault(245f);
    }
    
    /**
     * Only the first span's value is used. It is -1 when no item is laid out.
     */
    private int getFirstVisibleItemPosition() {
        return mManager.findFirstVisibleItemPositions(null)[0];
    }
    
    private void showDanmu() {
        // The first tick comes after 2 s, then every 6 s. Side danmu are added when no top list
        // exists, or when the title bar is fully transparent. The top list rotates through
        // scrollChangeView.
        danmuDisposable = Observable.interval(2000, DANMU_INTERVAL_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        List<RecommendDanmuResp.Item> danmu = RecommendModel.getInstance().getRecommendGoodsList();
                        List<RecommendDanmuResp.Item> topDanmu = RecommendModel.getInstance().getRecommendTopList();
                        boolean isTopDanmuEmpty = CollectionUtils.isEmpty(topDanmu);
                        if (!CollectionUtils.isEmpty(danmu)) {
                            if (isFullTransparent && !isTopDanmuEmpty || isTopDanmuEmpty) {
                                if (leftDanmuIndex >= danmu.size()) {
                                    leftDanmuIndex = 0;
                                }
                                RecommendDanmuResp.Item recommendGoodsEntity = danmu.get(leftDanmuIndex);
                                leftDanmuIndex++;
                                fightGroupsFloatView = new DanmuView(GoodsDetailsActivity.this, danmuMarginTop);
                                fightGroupsFloatView.setPage(GoodsDetailsActivity.this);
                                fightGroupsFloatView.show(recommendGoodsEntity, layoutView, 4000, false);
                            }
                        }
                        if (!isTopDanmuEmpty && scrollChangeView != null) {
                            if (topDanmuIndex >= topDanmu.size()) {
                                topDanmuIndex = 0;
                            }
                            scrollChangeView.setData(topDanmu.get(topDanmuIndex), true);
                            topDanmuIndex++;
                        }
                    }
                });
        compositeDisposable.add(danmuDisposable);
    }
    
    @Override
    public void loadData() {
        // A full reload: clears the paging state, makes the title bar transparent again, requests
        // the details and reports a page view.
        super.loadData();
        refreshLayout.n(false);
        firstGoodsBaseEntityPosition = -1;
        isFirstLoadRecommend = true;
        setAlpha(0);
        loadDatas();
        reportPV(1);
    }
    
    private void initDataObjects() {
        // Section indexes are reset only when the list already has rows; an empty list is kept as
        // it is.
        if (mDataObjects != null) {
            if (mDataObjects.size() > 0) {
                firstDetailsGoodsDetails = -1;
                firstDetailsGoodsCommentEntity = -1;
                firstRecommendGoodsList = -1;
                mDataObjects.clear();
            }
        } else {
            mDataObjects = new ArrayList<>();
        }
    }
    
    /**
     * True from the start of a detail or recommendation request until its handler finishes.
     * Pull-to-refresh is ignored while it is set, and coupon impressions are reported only while
     * it is set.
     */
    private boolean isLoading;
    
    private void loadDatas() {//头部信息界面请求
        // Clearing reactMap here keeps values from the previous load out of the new template.
        isLoading = true;
        if (!CollectionUtils.isEmpty(reactMap)) {
            reactMap.clear();
        }
        initMarkParams();
        // Headers, goods id, template platform version and the intent params go into the detail
        // request.
        Observable<Response<Map<String, Object>>> detailsObservable = RetrofitServiceFactory.createService(GoodsDetailRequest.class)
                .getGoodsDetail(
                        PageReportHelper.addHeaders(null, this),
                        mGoodsId,
                        "" + ReactPlatform.version,
                        markParams
                );
        // The result is cached under "goods_details" plus the goods id with the FIRST_REMOTE
        // strategy. The CacheResult tells whether the data came from the network or the cache.
        Disposable detailsDisposable = RxCacheManager.wrapperObservable(detailsObservable, "goods_details" + mGoodsId, new TypeToken<Response<Map<String, Object>>>() {
        }.getType(), StrategyType.FIRST_REMOTE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new Function<CacheResult<Response<Map<String, Object>>>, GoodsDetailsEntity>() {
            @Override
            public GoodsDetailsEntity apply(CacheResult<Response<Map<String, Object>>> scoreEntityCacheResult) throws Exception {
                dataFromType = scoreEntityCacheResult.from;
                if (scoreEntityCacheResult.from == DataFromType.Remote){
                    // A different timing report is sent for network and cache results.
                    reportProcessNetResumeFinish(Collections.singletonMap("goods_id", mGoodsId));
                } else {
                    reportProcessCacheResumeFinish(Collections.singletonMap("goods_id", mGoodsId));
                }
                Response<Map<String, Object>> response = scoreEntityCacheResult.data;
                GoodsDetailsEntity tempData = null;
                if (response != null && response.getData() != null) {
                    isRequestFinish = true;
                    // The discount request starts as soon as usable data exists, without waiting
                    // for the list to be built.
                    goodsDetailPresenter.loadGoodsDiscount();
                    String json = JsonUtils.toJson(response.getData());
                    tempData = JsonUtils.parseJsonSafely(json, GoodsDetailsEntity.class);
                    mGoodsDetailsEntity = tempData;
                    mPriceBarEntity = tempData.price_bar;
                    // Price-bar values are merged only when the entity has style entries. Response
                    // fields go in first and price_bar values after them, so a shared key takes
                    // the price_bar value.
                    if (tempData != null && mPriceBarEntity != null && !CollectionUtils.isEmpty(mPriceBarEntity.styles)) {
                        PriceBarHelper.addReactMap(tempData, reactMap);
                        reactMap.putAll(response.getData());
                        if (tempData.price_bar != null) {
                            if (!CollectionUtils.isEmpty(tempData.price_bar.values)) {
                                reactMap.putAll(tempData.price_bar.values);
                            }
                            templateEntities = tempData.price_bar.styles;
                            if (!CollectionUtils.isEmpty(templateEntities)) {
                                // Templates are sorted by their own comparison before
                                // PriceBarHelper picks the active one.
                                Collections.sort(templateEntities);
                            }
                        }
                    }
                    // A SKU chosen before this reload is looked up again in the fresh list, which
                    // refreshes its prices and button style.
                    if (selectedSku != null){
                        selectedSkuId = selectedSku.sku_id;
                    }
                    if (selectedSkuId != 0) {
                        selectedSku = SkuSelectScrollView.hasSaleOfSku(tempData.getSkus(), selectedSkuId);
                        restructureGoodsInfo(selectedSku);
                    }
                    handleTemplate();
                    GuideBarEntity guideModel = tempData.goods_guide;
                    // The guide bar template is parsed only when both its template and its data
                    // are present.
                    if ((guideModel != null) && !TextUtils.isEmpty(guideModel.tpl) && !CollectionUtils.isEmpty(guideModel.data)) {
                        guideReactBean = ReactDataUtil.parseReactBean(guideModel.tpl, guideModel.data);
                        if (mAdapter != null) {
                            mAdapter.setGuideReactBean(guideReactBean);
                        }
                    }
                }
                return tempData;
            }
        }).subscribe(new Consumer<GoodsDetailsEntity>() {
            @Override
            public void accept(GoodsDetailsEntity goodsDetailsEntity) throws Exception {
                // Runs on the main thread for any non-null entity: shows the success state, shows
                // the bottom bar and hands the entity to the presenter before the list is rebuilt.
                notifyLoadingState(LoadingPager.STATE.SUCCEED);
                refreshLayout.m();
                refreshLayout.l();
                bottomView.setVisibility(View.VISIBLE);
                // 给detailpresenter 赋值
                mGoodsDetailsEntity = goodsDetailsEntity;
                goodsDetailPresenter.setGoodsDetailsEntity(mGoodsDetailsEntity);
                uIelements = mGoodsDetailsEntity.ui_elements;
                if (uIelements != null) {
                    // The section order for this load is fixed here, before
                    // handleLoadDataSuccessed starts the chain of section requests.
                    swap_review_module = uIelements.swap_review_module;
                }
                LoadingUtils.dismissToast();
                handleLoadDataSuccessed();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwableee) throws Exception {
                // On failure, a toast is shown only when an entity is already held and this is a
                // refresh; in every other case the page shows its error state.
                isRequestFinish = true;
                isLoading = false;
                AppLogger.debug("详情数据加载错误:-------->");
                refreshLayout.m();
                LoadingUtils.dismissToast();
                if (mGoodsDetailsEntity != null && (mGoodsDetailsEntity == null || isRefresh)) {
                    if (NetworkTypes.getNetworkType(GoodsDetailsActivity.this) == 0) {
                        ToastUtils2.showToast(AppResources.StringRes2.net_error);
                    } else {
                        //网络连接正常，后台出问题
                        ToastUtils2.showShortToast("网络请求错误,请重试");
                    }
                } else {
                    notifyLoadingState(LoadingPager.STATE.ERROR);
                }
            }
        });
        compositeDisposable.add(detailsDisposable);
    }
    
    
    private void handleLoadDataSuccessed() {
        // Cached data is still shown, but a toast says the network result was not used.
        if (dataFromType != DataFromType.Remote) {
            if (!NetworkUtils2.isConnected()) {
                ToastUtils2.showToast(this, "网络未连接,请连接", 0, false);
            } else {
                ToastUtils2.showToast(this, "网络请求错误，请稍后重试！", 0, false);
            }
        }
        if (mGoodsDetailsEntity != null) {
            // Order matters: the bottom bar and prices are set from the entity, the list is then
            // reset to a single banner row, and the section chain starts after that.
            overlapPopup();
            //设置价格
            showNorAndGroPrice();
            //设置底部的按钮状态
            setBottomView();
            //抢购倒计时
            startCountDownTime();
            mAdapter.setGoodsId(mGoodsId);
            //设置sku规格
            String tempSkuInfo = null;
            if (selectedSku != null) {
                tempSkuInfo = SkuSelectScrollView.makeSkuInfo(selectedSku);
            }
            updateSkuDialog();
            mAdapter.setSkuInfo(TextUtils.isEmpty(tempSkuInfo) ? null : ("已选:" + tempSkuInfo));
            
            //商品详情加载成功展示页
            mAdapter.setDetailsEntity(mGoodsDetailsEntity);
            initDataObjects();
            mDataObjects.add(new DetailsBannerEntity());
            mAdapter.setNewData(mDataObjects);
            // The timing report is sent whether or not the entity was found.
            timeTracker();
            //进详情页插入到数据库中
            GoodsDetailHelper.addGoodsToDB(mGoodsDetailsEntity);
            // 如果是重新加载数据, 则需要将播放器切换成重来再播
            if (mGoodsDetailsEntity != null && mViewPlayerView != null && mViewPlayerView.isPlaying()) {
                // When the data is reloaded, a playing video restarts from the beginning.
                mViewPlayerView.seekTo(0);
            }
            loadMoreWrapperNotify();
            // Goods with money types that are not virtual load group orders first. Virtual goods,
            // and goods without money types, go straight to the comment articles.
            if (mGoodsDetailsEntity.getMoney_types() != null && isVirtualGoods() != true) {
                goodsDetailPresenter.loadGroupsOrder();
            } else {
                goodsDetailPresenter.loadCommentArticle();
            }
            if (mGoodsDetailsEntity.goods_notice != null) {
                cookie = mGoodsDetailsEntity.goods_notice.cookie;
                goodsNoticeEntity = mGoodsDetailsEntity.goods_notice;
            }
            goodsDetailPresenter.reportMtData(this, mGoodsId, mGoodsDetailsEntity.rdata);
        } else {
            // A null entity shows the no-data state and starts no section loads.
            isLoading = false;
            notifyLoadingState(LoadingPager.STATE.NODATA);
            timeTracker();
        }
    }
    
    private void timeTracker() {
        reportProcessResumeFinish(Collections.singletonMap("goods_id", mGoodsId));
    }
    
    
    private void restructureGoodsInfo(Sku selectedSku) {
        // Applies a SKU to the goods-level data: its price-bar values go into the entity and
        // reactMap, and its prices and button style replace the goods minimums, so the header and
        // bottom bar show the chosen SKU.
        if (selectedSku != null) {
            PriceBarEntity priceBarEntity = mGoodsDetailsEntity.price_bar;
            if (priceBarEntity != null && !CollectionUtils.isEmpty(selectedSku.sku_price_bar)) {
                if (priceBarEntity.values == null) {
                    priceBarEntity.values = selectedSku.sku_price_bar;
                } else {
                    priceBarEntity.values.putAll(selectedSku.sku_price_bar);
                }
                reactMap.putAll(priceBarEntity.values);
            }
            mGoodsDetailsEntity.setMin_normal_price(selectedSku.normal_price);
            mGoodsDetailsEntity.setMin_group_price(selectedSku.group_price);
            mGoodsDetailsEntity.setMin_normal_coin(selectedSku.normal_coin);
            mGoodsDetailsEntity.button_style = selectedSku.button_style;
        }
    }
    
    
    
    private void handleTemplate() {
        // Picks the active template, looks up its CSS and parses the price bar. With no template
        // or no CSS, the adapter gets a null bean.
        templateId = PriceBarHelper.getTemplateId(templateEntities);
        String tempCss = null;
        if (!TextUtils.isEmpty(templateId)) {
            tempCss = ReactCss.getCss(ReactType.JIA_GE_HENG_FU, templateId);
        }
        if (!TextUtils.isEmpty(tempCss)) {
            reactBean = ReactDataUtil.parseReactBean(tempCss, reactMap);
        } else {
            reactBean = null;
        }
        if (mAdapter != null) {
            mAdapter.setReactBean(reactBean);
        }
    }
    
    private void updateGoodsInfoView(Sku selectedSku) {
        // Called from the SKU dialog callbacks. Re-renders the header row (position 0) and the
        // bottom bar for the new SKU.
        if (selectedSku == null) {
            return;
        }
        restructureGoodsInfo(selectedSku);
        handleTemplate();
        notifyItemChanged(0);
        setBottomView();
    }
    
    private void virtualGoods() {
        // Checks the wallet before ordering a virtual item. Enough coins places the order; a
        // member with some coins gets a second check that counts diamonds at the wallet rate;
        // everyone else sees the coin dialog.
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            ActivityNavigator.openLogin(this, this);
            return;
        }
        LoadingUtils.showToast(this, "正在兑换中");
        WalletsModel.getInstance().getWalletDeposit(this, new ResultCallback<WalletDepositResponse>() {
            @Override
            public void onSuccess(int code, WalletDepositResponse response) {
                LoadingUtils.dismissToast();
                if (response == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    UserProfile userProfile = UserInfoModel.getInstance().getUserProfile();
                    if (response.data == null) {
                        ToastUtils2.showShortToast(response.getMessage());
                        return;
                    }
                    if (isVirtualGoods()) {
                        // For example, with 500 coins and a minimum of 300 the order goes ahead;
                        // with 100 coins, a member is checked with diamonds counted.
                        if (response.data.coins > 0 && response.data.coins >= mGoodsDetailsEntity.getMin_normal_coin()) {
                            placeOrder();
                        } else if (userProfile != null && userProfile.getData() != null && userProfile.getData().isIs_member()) {
                            if (response.data.coins > 0) {
                                getWalletRate(mGoodsDetailsEntity.getMoney_types()[0], response.data);
                            } else {
                                GoodsDetailHelper.showCoinDialog(GoodsDetailsActivity.this);
                            }
                        } else {
                            GoodsDetailHelper.showCoinDialog(GoodsDetailsActivity.this);
                        }
                    }
                } else {
                    ToastUtils2.showShortToast(response.getMessage());
                }
            }
            
            @Override
            public void onFailure(Throwable t) {
                LoadingUtils.dismissToast();
                ToastUtils2.showShortToast("兑换商品失败，请稍后重试！");
            }
        }, markParams);
        
    }
    
    /**
     * The goods count as virtual when the first money type is 1; a null array means not virtual.
     */
    private boolean isVirtualGoods() {
        int[] moneyTypes = mGoodsDetailsEntity.getMoney_types();
        //判断是否是虚拟商品
        if (moneyTypes != null && moneyTypes[0] == 1) {
            return true;
        }
        return false;
    }
    
    private void virtualGoodsDialog() {
        // Same wallet check as virtualGoods, but enough coins opens the SKU dialog instead of
        // ordering at once.
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            ActivityNavigator.openLogin(this, this);
            return;
        }
        LoadingUtils.showToast(this, "正在兑换中");
        WalletsModel.getInstance().getWalletDeposit(this, new ResultCallback<WalletDepositResponse>() {
            @Override
            public void onSuccess(int code, WalletDepositResponse response) {
                LoadingUtils.dismissToast();
                if (response == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    UserProfile userProfile = UserInfoModel.getInstance().getUserProfile();
                    if (response.data == null) {
                        ToastUtils2.showShortToast(response.getMessage());
                        return;
                    }
                    if (isVirtualGoods()) {
                        if (response.data.coins > 0 && response.data.coins >= mGoodsDetailsEntity.getMin_normal_coin()) {
                            isSingleProduct = false;
                            showSkuDialog();
                        } else if (userProfile != null && userProfile.getData() != null && userProfile.getData().isIs_member()) {
                            if (response.data.coins > 0) {
                                getWalletRate(mGoodsDetailsEntity.getMoney_types()[0], response.data);
                            } else {
                                GoodsDetailHelper.showCoinDialog(GoodsDetailsActivity.this);
                            }
                        } else {
                            GoodsDetailHelper.showCoinDialog(GoodsDetailsActivity.this);
                        }
                    }
                } else {
                    ToastUtils2.showShortToast(response.getMessage());
                }
            }
            
            @Override
            public void onFailure(Throwable t) {
                LoadingUtils.dismissToast();
                ToastUtils2.showShortToast("兑换商品失败，请稍后重试！");
            }
        }, markParams);
    }
    
    /**
     * Counts diamonds toward the price at the fetched dmdcoin rate, or at 1000 when the rate data
     * is missing or the request fails. For example, 200 coins plus 1 diamond at 1000 gives 1200,
     * which meets a minimum of 1000. Only money type 1 is handled.
     */
    private void getWalletRate(final int moneyType, final WalletDepositResponse.Data data) {
        WalletsModel.getInstance().getWalletRate(new ResultCallback<WalletDepositResponse>() {
            @Override
            public void onSuccess(int code, WalletDepositResponse walletRate) {
                LoadingUtils.dismissToast();
                if (walletRate == null) {
                    return;
                }
                if (walletRate.data != null) {
                    if (moneyType == 1) {
                        if ((data.coins + data.diamonds * walletRate.data.dmdcoin) >= mGoodsDetailsEntity.getMin_normal_coin()) {
                            placeOrder();
                        } else {
                            GoodsDetailHelper.showCoinDialog(GoodsDetailsActivity.this);
                        }
                    }
                } else {
                    if (moneyType == 1) {
                        if ((data.coins + data.diamonds * 1000) >= mGoodsDetailsEntity.getMin_normal_coin()) {
                            placeOrder();
                        } else {
                            GoodsDetailHelper.showCoinDialog(GoodsDetailsActivity.this);
                        }
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable t) {
                if (moneyType == 1) {
                    if ((data.coins + data.diamonds * 1000) >= mGoodsDetailsEntity.getMin_normal_coin()) {
                        placeOrder();
                    } else {
                        GoodsDetailHelper.showCoinDialog(GoodsDetailsActivity.this);
                    }
                }
            }
        }, markParams);
    }
    
    @OnClick(R2.id.details_home)
    public void onClickHome(View view) {
        ReportDataUtils.reportClick("goods_detail_index", "1", null, this, getPosId(), null);
        // Closes every page except the main one, then opens the main page at tab 0.
        ActivityStack.finishAllExceptMain();
        RouterManager.getInstance()
                .buildRoute("/main/main", this)
                .withInt("pageIndex", 0)
                .navigation();
    }
    
    @OnClick(R2.id.details_collection)
    public void onClickCollection(View view) {
        //收藏
        ReportUtils.reportEvent("Commodity_details_page_collection");
        GoodsDetailHelper.collectGoods(mGoodsDetailsEntity, this, new GoodsDetailHelper.CollectCallBack() {
            @Override
            public void collectSuccessed(int code, String msg) {
                GoodsDetailHelper.handleCollectRespone(GoodsDetailsActivity.this, msg, true, mGoodsDetailsEntity);
                GoodsDetailHelper.toggleCollectionIconState(GoodsDetailsActivity.this, true, details_collection);
            }
            
            @Override
            public void cancelSuccessed(int code, String msg) {
                GoodsDetailHelper.handleCollectRespone(GoodsDetailsActivity.this, msg, false, mGoodsDetailsEntity);
                GoodsDetailHelper.toggleCollectionIconState(GoodsDetailsActivity.this, false, details_collection);
            }
        });
        ReportDataUtils.reportClick("goods_detail_collection", "1", null, this, getPosId(), null);
    }
    
    @OnClick(R2.id.details_customer)
    public void onClickCustomer(View view) {
        ReportUtils.reportEvent("Commodity_details_page_customer_service");
        // Chat needs a mall id; 0 or missing details shows a failure toast.
        if (mGoodsDetailsEntity == null || mGoodsDetailsEntity.getMall_id() == 0) {
            ToastUtils2.showToast(AppResources.StringRes2.to_chat_fail_msg);
            return;
        }
        Router2.forPath("chat_shop")
                .withParams(ChatJumpMiddleWare.ChatParamBuilder.getInstance().withEntity(mGoodsDetailsEntity).withToRole("1").build())
                .withPageReporter(this)
                .navigateFrom(this);
        ReportDataUtils.reportClick("goods_detail_chat", "1", null, this, getPosId(), null);
    }
    
    /**
     * Reports are tagged with the comment list when its overlay is open.
     */
    private String getPosId() {
        return isShowCommentList ? "comment_list" : "goods_detail";
    }
    
    @OnClick(R2.id.details_fight_alone_layout)
    public void onClickFightAlone(View view) {
        if (ClickThrottle.isRapidClick() || view == null || mGoodsDetailsEntity == null) {
            return;
        }
        //按钮tag决定下单来源
        if (view.getTag() instanceof Integer) {
            fromType = (int) view.getTag();
        }
        if (fromType == 0) {
            needAnimation = true;
            isAddCart = true;
        }
        // With an overlap button, every buy click goes to its link, and the page reloads on return
        // if the entity asks for it.
        if (isOverlapButton()) {
            isBack_refresh = true;
            Router2.forUrl(mGoodsDetailsEntity.getOverlap().getButton().getLink()).withPageReporter(this).navigateFrom(this);
        } else {
            isClickBuy = true;
            ReportUtils.reportEvent("Commodity_details_page_single");
            isBuyAlone = true;
            placeOrder();
        }
    }
    
    @OnClick(R2.id.details_second_killing_activity)
    public void onClickSecondKillingActivity(View view) {
        if (ClickThrottle.isRapidClick() || mGoodsDetailsEntity == null) {
            return;
        }
        // The remind tags come from the reminder button state; OTHER_TAG and a missing tag both
        // buy.
        if (view.getTag() instanceof Integer && ((int) view.getTag()) == ADD_REMIND_TAG) {
            setRemind();
            //取消提醒
        } else if (view.getTag() instanceof Integer && ((int) view.getTag()) == CANCEL_REMIND_TAG) {
            cancelRemind();
        } else {
            clickSecondKilling();
        }
    }
    
    @OnClick(R2.id.details_single_purchase_layout)
    public void onClickGoodsDetails(View view) {
        if (ClickThrottle.isRapidClick() || mGoodsDetailsEntity == null) {
            return;
        }
        // In cart mode this button buys, so any pending add-to-cart is cleared.
        if (mGoodsDetailsEntity.show_shopping_cart == 0) {
            isAddCart = false;
        }
        if (isOverlapButton()) {
            isBack_refresh = true;
            Router2.forUrl(mGoodsDetailsEntity.getOverlap().getButton().getLink()).withPageReporter(this).navigateFrom(this);
        } else {
            isClickBuy = true;
            ReportUtils.reportEvent("Commodity_details_page_group_purchase");
            // A Boolean tag of false, set by showAlongAndGroupBtn, makes this a group purchase;
            // any other tag buys alone.
            if (view.getTag() instanceof Boolean) {
                isBuyAlone = (Boolean) view.getTag();
            } else {
                isBuyAlone = true;
            }
            fromType = 1;
            placeOrder();
        }
        ReportDataUtils.reportClick("goods_detail_direct_buy", "1", null, this, getPosId(), null);
    }
    
    private void clickCartAction() {
        // The banner's cart action skips the fly-to-cart animation.
        needAnimation = false;
        isAddCart = true;
        isClickBuy = true;
        isBuyAlone = true;
        fromType = 0;
        placeOrder();
    }
    
    private void clickBuyAction() {
        isAddCart = false;
        isClickBuy = true;
        isBuyAlone = true;
        fromType = 1;
        placeOrder();
    }
    
    @OnClick(R2.id.details_redeem_now)
    public void onClickRedeemNow(View view) {
        if (ClickThrottle.isRapidClick() || mGoodsDetailsEntity == null) {
            return;
        }
        if (isOverlapButton()) {
            isBack_refresh = true;
            Router2.forUrl(mGoodsDetailsEntity.getOverlap().getButton().getLink()).withPageReporter(this).navigateFrom(this);
        } else {
            isClickBuy = true;
            isBuyAlone = true;
            virtualGoods();
        }
    }
    
    private void clickSecondKilling() {
        if (isOverlapButton()) {
            isBack_refresh = true;
            Router2.forUrl(mGoodsDetailsEntity.getOverlap().getButton().getLink()).withPageReporter(this).navigateFrom(this);
        } else {
            // The goods' order mode decides between buying alone and group buying; other modes
            // keep the earlier isBuyAlone value.
            if (mGoodsDetailsEntity.getOrder_mode() == OrderMode.BUYALONE.value()) {
                isBuyAlone = true;
            } else if (mGoodsDetailsEntity.getOrder_mode() == OrderMode.COLLAGE.value()) {
                isBuyAlone = false;
            }
            isClickBuy = true;
            if (isVirtualGoods()) {
                virtualGoods();
            } else {
                placeOrder();
            }
        }
    }
    
    private boolean isOverlapButton() {
        // True only after setBottomView has found an overlap button for the current entity.
        return isOverlap && mGoodsDetailsEntity.getOverlap() != null && mGoodsDetailsEntity.getOverlap().getButton() != null;
    }
    
    private void clickSelect() {
        isClickBuy = true;
        if (mGoodsDetailsEntity.getOrder_mode() == OrderMode.BUYALONE.value()) {
            isBuyAlone = true;
        } else if (mGoodsDetailsEntity.getOrder_mode() == OrderMode.COLLAGE.value()) {
            isBuyAlone = false;
        }
        fromType = 2;
        // Virtual goods check the wallet before the dialog opens.
        if (isVirtualGoods()) {
            virtualGoodsDialog();
        } else {
            isSingleProduct = false;
            showSkuDialog();
        }
    }
    
    //立即下单
    public void placeOrder() {
        // Does nothing until SKUs are loaded. Several SKUs, or one SKU with several specs, open
        // the dialog; a single simple SKU goes straight to the cart or checkout after the stock
        // and login checks.
        if (mGoodsDetailsEntity == null || CollectionUtils.isEmpty(mGoodsDetailsEntity.getSkus())) {
            return;
        }
        if (mGoodsDetailsEntity.getSkus().size() > 1) {
            isSingleProduct = false;
            showSkuDialog();
        } else {
            Sku selectedSkuRequest = mGoodsDetailsEntity.getSkus().get(0);
            //有多个规格时弹出规格选择
            if (!CollectionUtils.isEmpty(selectedSkuRequest.getSpecs()) && (selectedSkuRequest.getSpecs() == null || selectedSkuRequest.getSpecs().size() != 1)) {
                // For example, one SKU with specs [color, size] opens the dialog, while one SKU
                // with a single spec or none orders directly.
                isSingleProduct = false;
                showSkuDialog();
            } else {
                if (selectedSkuRequest.getQuantity() <= 0) {
                    ToastUtils2.showShortToast("当前商品库存不足，请选择其它商品");
                    return;
                }
                isSingleProduct = true;
                if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {// 判断是否登录账号
                    if (isAddCart) {
                        addShopCart();
                    } else {
                        // Without a quantity from the dialog, one item is ordered.
                        checkOrderAndTakeCoupon(selectedSkuRequest, quantity > 0 ? quantity : 1);
                    }
                } else {
                    ActivityNavigator.openLogin(GoodsDetailsActivity.this, this);
                }
            }
        }
    }
    
    private void checkOrderAndTakeCoupon(Sku sku, int quantity) {
        // If the SKU has coupons to claim, the presenter claims them first and checkout starts
        // from onTakeCouponFinished; otherwise checkout opens at once.
        if (sku.coupon_tips != null && !CollectionUtils.isEmpty(sku.coupon_tips.coupon_id_list)) {
            isFirstTake = false;
            isFirstToast = false;
            goodsDetailPresenter.takeCouponAction(sku, quantity);
            return;
        }
        GoodsDetailHelper.toCheckOrder(GoodsDetailsActivity.this, mGoodsDetailsEntity, sku, isBuyAlone, quantity, groupOrdersItem);
    }
    
    private void showSkuDialog() {
        // The dialog and its callbacks are built once; after that, each show only refreshes its
        // mode, price and buttons. A SKU selected earlier is passed in so the dialog only updates
        // its view.
        if (productSkuDialog == null) {
            productSkuDialog = new ProductSkuDialog(GoodsDetailsActivity.this, isBuyAlone);
            productSkuDialog.setFromType(fromType);
            productSkuDialog.setIpvPage(this);
            boolean isOnlyUpdateView = false;
            if (selectedSku != null) {
                productSkuDialog.setSelectedSku(selectedSku);
                isOnlyUpdateView = true;
            }
            productSkuDialog.setData(mGoodsDetailsEntity, new ProductSkuDialog.Callback() {
                @Override
                public void onAdded(Sku sku, int quantity) {
                    // 点击确定立即下单
                    isOrder = true;
                    // Confirming in the dialog orders the chosen SKU, unless an overlap button
                    // with text sends the user to its link.
                    isAddCart = false;
                    selectedSku = sku;
                    updateGoodsInfoView(sku);
                    GoodsDetailsActivity.this.quantity = quantity;
                    if (mGoodsDetailsEntity != null
                            && mGoodsDetailsEntity.getOverlap() != null
                            && mGoodsDetailsEntity.getOverlap().getButton() != null
                            && !TextUtils.isEmpty(mGoodsDetailsEntity.getOverlap().getButton().getText())) {
                        isBack_refresh = true;
                        Router2.forUrl(mGoodsDetailsEntity.getOverlap().getButton().getLink()).withPageReporter(GoodsDetailsActivity.this).navigateFrom(GoodsDetailsActivity.this);
                    } else {
                        prepareOrderCheckout(sku, quantity);
                    }
                }
                
                
                @Override
                public void addCart(Sku sku, int quantity) {
                    isAddCart = true;
					isOrder = false;
                    GoodsDetailsActivity.this.quantity = quantity;
                    selectedSku = sku;
                    updateGoodsInfoView(sku);
                }
            }, isOnlyUpdateView);

            productSkuDialog.setOnClickLister(new ProductSkuDialog.OnClickListerer() {
                @Override
                public void onClickDismiss(String skuId, boolean isOrder, Sku sku, int quantity) {
                    skuInfo = skuId;
                    GoodsDetailsActivity.this.isOrder = isOrder;
                    GoodsDetailsActivity.this.quantity = quantity;
                    selectedSku = sku;
                    updateGoodsInfoView(sku);
                    if (!TextUtils.isEmpty(skuId)) {
                        mAdapter.setSkuInfo(skuId);
                        loadMoreWrapperNotify();
                    }
                }
            });
        }
        // If the dialog is already showing, a second call acts on its current state: it orders
        // when isOrder is set, or adds to the cart when isAddCart is set.
        if (!isFinishing() && !productSkuDialog.isShowing()) {
            productSkuDialog.setFromType(fromType);
            productSkuDialog.setBuyAlone(isBuyAlone);
            productSkuDialog.updateSkuPriceView();
            productSkuDialog.showBottomButton();
            productSkuDialog.updateActivityView();
            productSkuDialog.show();
        } else if (!isFinishing() && productSkuDialog.isShowing() && isOrder) {
            prepareOrderCheckout(selectedSku, quantity);
        } else if (!isFinishing() && productSkuDialog.isShowing() && isAddCart) {
			addShopCartRequest(mGoodsDetailsEntity, selectedSku, quantity);
        }
    }
    
    private void prepareOrderCheckout(Sku restrecture, int quantity) {
        // Needs a SKU, a positive quantity and loaded details; without a login it opens the login
        // page and leaves the dialog open.
        if (restrecture != null && quantity > 0 && mGoodsDetailsEntity != null) {
            if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {// 判断是否登录账号
                dismissSkuDialog();
                checkOrderAndTakeCoupon(restrecture, quantity);
            } else {
                ActivityNavigator.openLogin(GoodsDetailsActivity.this, this);
            }
        }
    }
    
    //设置滑动透明渐变效果
    private void setAlpha(float alpha) {
        if (mTitleBarView == null) {
            return;
        }
        // Above 0.5 the icons use one set, with alpha*2 (e.g. 0.75 gives 1.5); below 0.5 they use
        // the other set, with 1-alpha*2 (e.g. 0.25 gives 0.5). At exactly 0.5 neither branch
        // changes the icons.
        if (alpha > 0.5 && alpha <= 1) {
            setTitleChildViewBg(alpha * 2, AppResources.DrawableRes2.back_selector, AppResources.DrawableRes2.detail_share_default_selected, AppResources.DrawableRes3.white_shop_car_icon);
        } else if (alpha >= 0 && alpha < 0.5) {
            setTitleChildViewBg(1f - alpha * 2, AppResources.DrawableRes2.detail_back_selected, AppResources.DrawableRes2.detail_share_selected, AppResources.DrawableRes3.black_shop_car_icon);
        }
        mTitleBarView.getTitlebar_view().setAlpha(alpha);
        mTitleBarView.getStatusBarView().setAlpha(alpha);
        mTitleBarView.getMagic_indicator().setAlpha(alpha);
        mTitleBarView.getTob_line_view().setAlpha(alpha);
        if (scrollChangeView != null) {
            scrollChangeView.setAlpha(alpha);
        }
        //判断FightGroupsFloatView是否可以出现
        if (alpha == 0) {
            // Leaving full transparency dismisses the last side danmu, but only when top danmu
            // exist.
            isFullTransparent = true;
        } else {
            isFullTransparent = false;
            if (fightGroupsFloatView != null && !CollectionUtils.isEmpty(RecommendModel.getInstance().getRecommendTopList())) {
                fightGroupsFloatView.dismiss();
            }
        }
        
    }
    
    private void setTitleChildViewBg(float alpha, int left, int RightImg, int RightText) {
        mTitleBarView.getBtnLeft().setAlpha(alpha);
        mTitleBarView.getIbtnRight().setAlpha(alpha);
        mTitleBarView.getBtnRight().setAlpha(alpha);
        mTitleBarView.getBtnLeft().setImageResource(left);
        mTitleBarView.getIbtnRight().setImageResource(RightImg);
        mTitleBarView.getBtnRight().setImageResource(RightText);
    }
    
    private void requestCommentAndShopOrder() {//加载评论序列
        // The first step of the section chain after the comment articles; the matching show or
        // fail callback picks the step after it.
        if (swap_review_module == REVIEW_DEFAULT_ORDER) {
            goodsDetailPresenter.loadComment();
        } else {
            goodsDetailPresenter.loadShop();
        }
    }
    
    private void setPosIdForComment(GoodsCommentListResponse.Data data) {
        if ((data == null) || CollectionUtils.isEmpty(data.items)) {
            return;
        }
        for (int i = 0; i < data.items.size(); i++) {
            // Positions are numbered from 1: "comment.1", "comment.2" and so on.
            data.items.get(i).posId = "comment." + (i + 1);
        }
    }
    
    private void addActivityDataToAdapter() {
        // A show_tag of -1 means the activity row is not shown.
        if (mGoodsDetailsEntity != null && mGoodsDetailsEntity.getActivity_info() != null && mGoodsDetailsEntity.getActivity_info().show_tag != -1) {
            addDataNotifyAdapter(new GoodsActivityEntity());
            //优惠券底部线
            addDataNotifyAdapter(new DetailsCommentFooterEntity());
        }
    }
    
    private void setDetailsAndPicData() {
        if (mGoodsDetailsEntity != null) {
            // firstDetailsGoodsDetails points at the details header row. The adapter is told where
            // the gallery pictures start, and the price list row always closes the section.
            addDataNotifyAdapter(new DetailsGoodsDetailsEntity());
            firstDetailsGoodsDetails = mDataObjects.size() - 1;
            List<GoodsGalleryDetail> galleryDetails = mGoodsDetailsEntity.getGallery_detail();
            if (!CollectionUtils.isEmpty(galleryDetails)) {
                mAdapter.setmFirstPictureListViewItemIndex(mDataObjects.size());
                addDatasNotifyAdapter(mGoodsDetailsEntity.getGallery_detail());
                if (firstDetailsGoodsDetails < 0 && mDataObjects.size() > 0) {
                    firstDetailsGoodsDetails = mDataObjects.size() - mGoodsDetailsEntity.getGallery_detail().size();
                }
            }
        }
        addDataNotifyAdapter(new DetailsPriceListEntity());
        if (firstDetailsGoodsDetails < 0 && mDataObjects.size() > 0) {
            firstDetailsGoodsDetails = mDataObjects.size() - 1;
        }
    }
    
    private String offset = "";
    private String ctx = "";
    private int mSize = 20;
    private boolean isFirstLoadRecommend = true;
    private int recommendIndex = 1;
    private int mallGoodsIndex = 1;
    
    private void setDataAndLoadRecommend() {
        //商品详情加载成功展示页
        setDetailsAndPicData();
        // Paging restarts from an empty cursor, so the first recommendation page adds the section
        // title.
        offset = "";
        ctx = "";
        isFirstLoadRecommend = true;
        loadRecommendData();
    }
    
    @Override
    public void onLoadMoreRequested() {
        // The footer's request is ignored until the first recommendation page has loaded, because
        // setDataAndLoadRecommend starts that page itself.
        if (!isFirstLoadRecommend) {
            loadRecommendData();
        }
    }
    
    public void loadRecommendData() {//加载向客人推荐
        isLoading = true;
        RecommendParameters recommendParameters = new RecommendParameters();
        recommendParameters.setOffset(offset);
        recommendParameters.ctx = ctx;
        recommendParameters.setSize("" + mSize);
        // Uses the loaded entity's id as the recommendation clue, so it runs only after details
        // exist.
        recommendParameters.setClue(mGoodsDetailsEntity.getGoods_id());
        recommendParameters.setReferer(1);
        RecommendModel.getInstance().loadData(this, new StringResponseListener() {
            @Override
            public void onSuccess(int code, String result) {
                refreshLayout.m();
                refreshLayout.l();
                refreshLayout.n(false);
                AppLogger.debug("加载详情商品首页数据：" + result);
                if (!TextUtils.isEmpty(result)) {
                    GoodsBaseResponse recommendGoodsResponse = JsonUtils.parseJson(result, GoodsBaseResponse.class);
                    if ((recommendGoodsResponse != null) && (recommendGoodsResponse.getCode() == 0)) {
                        if ((recommendGoodsResponse.getData() == null)
                                || CollectionUtils.isEmpty(recommendGoodsResponse.getData().getItems())) {
                            //防止请求服务器没有数据，导致判断不了tab
                            if (isFirstLoadRecommend) {
                                // With no recommendations on the first page, the recommendation
                                // tab is removed so the tab mapping matches the list.
                                updateRecommandMagicIndicator();
                            }
                            if (recommendGoodsResponse != null && recommendGoodsResponse.getData() != null) {
                                offset = recommendGoodsResponse.getData().getOffset();
                            }
                        } else {
                            if (isFirstLoadRecommend) {
                                // The first non-empty page appends the section title row and
                                // records its index for tab jumps.
                                DetailsGoodsRecommendTitleEntity detailsGoodsRecommendTitleEntity = new DetailsGoodsRecommendTitleEntity();
                                detailsGoodsRecommendTitleEntity.title = recommendGoodsResponse.getData().title;
                                //添加tile数据
                                addDataNotifyAdapter(detailsGoodsRecommendTitleEntity);
                                firstRecommendGoodsList = mDataObjects.size() - 1;
                            }
                            if (TextUtils.isEmpty(offset)) {
                                // An empty cursor means the first page, so numbering restarts,
                                // e.g. "recommend.1", "recommend.2".
                                recommendIndex = 1;
                                if (firstRecommendGoodsList == -1) {
                                    firstRecommendGoodsList = mAdapter.getItemCount();
                                }
                            }
                            List<GeneralGoodsEntity> datas = recommendGoodsResponse.getData().getItems();
                            for (GeneralGoodsEntity data : datas) {
                                data.posid = "recommend." + (recommendIndex++);
                            }
                            addDatasNotifyAdapter(datas);
                            offset = recommendGoodsResponse.getData().getOffset();
                            ctx = recommendGoodsResponse.getData().ctx;
                        }
                    } else {
                        //防止请求服务器没有数据，导致判断不了tab
                        if (isFirstLoadRecommend) {
                            updateRecommandMagicIndicator();
                        }
                        if (recommendGoodsResponse != null && recommendGoodsResponse.getData() != null) {
                            offset = recommendGoodsResponse.getData().getOffset();
                        }
                    }
                }
                // Load-more stays on as long as the server returns a cursor; an empty cursor ends
                // paging.
                loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
                isFirstLoadRecommend = false;
                isLoading = false;
            }
            
            @Override
            public void onFailure(Throwable t) {
                isLoading = false;
                loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
                refreshLayout.m();
                refreshLayout.l();
            }
        }, recommendParameters,markParams);
    }
    
    private void updateRecommandMagicIndicator() {
        // Removes the last tab only when its label equals the literal "推荐" string, then refreshes
        // the navigator.
        if (!CollectionUtils.isEmpty(title) && (title.size() == 3 || title.size() == 4)) {
            if (title.size() == 3) {
                String titleStr = title.get(2);
                if (titleStr.equals("推荐")) {
                    title.remove(2);
                }
            }
            
            if (title.size() == 4) {
                String titleStr = title.get(3);
                if (titleStr.equals("推荐")) {
                    title.remove(3);
                }
            }
            commonNavigator.notifyDataSetChanged();
        }
    }
    
    //显示价格
    private void showNorAndGroPrice() {
        if (mGoodsDetailsEntity == null) {
            return;
        }
        if (mDetailsFightAlone != null) {
            // Both bottom-button prices come from the goods minimums, which a selected SKU may
            // have replaced.
            mDetailsFightAlone.setText(TextFormatter.formatPriceWithSymbol(mGoodsDetailsEntity.getMin_normal_price()));
        }
        if (mDetailsSinglePurchase != null) {
            mDetailsSinglePurchase.setText(TextFormatter.formatPriceWithSymbol(mGoodsDetailsEntity.getMin_group_price()));
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new intent; nothing is reloaded here.
        setIntent(intent);
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // For request code 100 the result is handled after a 400 ms delay; success sets the
            // reminder.
            compositeDisposable.add(Observable.timer(400, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            AlarmResultHandler.handleResult(GoodsDetailsActivity.this, requestCode, resultCode, data, new AlarmResultHandler.Callback() {
                                @Override
                                public void onSuccess() {
                                    setRemind();
                                }
                                
                                @Override
                                public void onFailure() {
                                    ToastUtils2.showShortToast("提醒设置失败,请重新设置");
                                    ReportDataUtils.reportClick(AlarmManager.ADD_REMIND_EVENT, CLICK_FAIL, reportResId, GoodsDetailsActivity.this, "", mGoodsId);
                                }
                            });
                        }
                    }));
        }
        
    }
    
    ArrayMap<String, String> customMaps = null;
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the list with the resume tracker under the key "s1".
        setPageResumeTag();
        if (mManager != null) {
            int firstpos = getFirstVisibleItemPosition();
            AppLogger.debug("list firstVisibleItemPosition------:" + firstpos);
            // Restarts the header scroller if the top rows are visible.
            if (firstpos < 2 && firstpos >= 0) {
                controlScroll(false);
            }
        }
        // Reloads once after returning from an overlap link, when the entity asks for it.
        if (mGoodsDetailsEntity != null && mGoodsDetailsEntity.isBack_refresh() && isBack_refresh) {
            isBack_refresh = false;
            loadData();
        }
        // The cart badge is refreshed on every resume.
        updateCartCount();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (mManager != null) {
            int firstpos = getFirstVisibleItemPosition();
            AppLogger.debug("list firstVisibleItemPosition------:" + firstpos);
            // Pauses the header scroller while the page is hidden; further down, the scroll
            // listener has already paused it.
            if (firstpos < 2 && firstpos >= 0) {
                controlScroll(true);
            }
        }
    }
    
    private String screenSize;
    private int maxDepth;
    
    @Override
    protected Map<String, String> buildCustomProcessInfo() {
        if (customMaps == null) {
            customMaps = new ArrayMap<>();
        }
        customMaps.put("screen_size", screenSize);
        customMaps.put("depth", "" + maxDepth);
        return customMaps;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (goodsDetailPresenter != null) {
            goodsDetailPresenter.detachView();
        }
        // Clearing disposes every timer and request still running, so none of them touches the
        // views after destroy.
        if (compositeDisposable != null && compositeDisposable.size() != 0) {
            compositeDisposable.clear();
        }
        if (service != null) {
            service.flush();
        }
        EventBusHelper.unregister(this);
        ActivityStack.removeActivity(this);
    }
    
    private void setPageResumeTag() {
        if (pageResume == null) {
            return;
        }
        pageResume.addScrollListener("s1", details_recycler_view);
    }
    
    private void controlScroll(boolean isPause) {
        // Needs the adapter's limit-scroll adapter and its scroller; it only changes state when
        // the scroller is not already in the requested state.
        if (mAdapter == null || mAdapter.getLimitScrollAdapter() == null || mAdapter.getLimitScrollAdapter().getScroller() == null) {
            return;
        }
        if (!isPause && mAdapter.getLimitScrollAdapter().getScroller().isStopped()) {
            mAdapter.getLimitScrollAdapter().getScroller().start();
        }
        if (isPause && !mAdapter.getLimitScrollAdapter().getScroller().isStopped()) {
            mAdapter.getLimitScrollAdapter().getScroller().stop();
        }
    }
    
    //刷新数据
    private class MyOnRefreshLoadMoreListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // isRefresh stays set afterwards, which changes the detail error handling and skips
            // the discount bubble request in setBottomView.
            isRefresh = true;
            // A refresh started while a request is running is ignored.
            if (isLoading) {
                refreshLayout.m();
                return;
            }
            if (NetworkTypes.getNetworkType(GoodsDetailsActivity.this) == 0) {
                refreshLayout.m();
                refreshLayout.l();
                ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
                return;
            }
            // Same steps as loadData but without the base class call, plus a cart badge refresh.
            refreshLayout.n(false);
            firstGoodsBaseEntityPosition = -1;
            isFirstLoadRecommend = true;
            setAlpha(0);
            loadDatas();
            reportPV(1);
            updateCartCount();
        }
        
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Pulled-up load-more checks the network before requesting the next recommendation
            // page.
            if (NetworkTypes.getNetworkType(GoodsDetailsActivity.this) == 0) {
                refreshLayout.m();
                refreshLayout.l();
                ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
                return;
            }
            loadRecommendData();
        }
    }
    
    @Override
    public PageResumeTracker getResumeTrack() {
        return pageResume;
    }
    
    @Override
    public void requestSuccessed(RecommendDanmuResp result) {
        // Danmu data has arrived, so the title bar switches between tabs and rolling text.
        changeTitleView();
    }
    
    @Override
    public void requestFailed(String error) {
    
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPublisher.CartUpdateEvent event) {
        // Retries a pending purchase once on the top page; isClickBuy is cleared first so later
        // events do nothing.
        if (isTopGoodsDetailActivity()) if (isClickBuy) {
            isClickBuy = false;
            if (isVirtualGoods()) {
                virtualGoods();
            } else {
                placeOrder();
            }
            
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPublisher.LoginStateEvent event) {
        if (isTopGoodsDetailActivity()) {
            // Closes the SKU dialog unless the product orders without one.
            if (!isSingleProduct) {
                if (productSkuDialog != null) {
                    productSkuDialog.dismiss();
                }
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPublisher.GroupOrderEvent event) {
        if (isTopGoodsDetailActivity()) {
            isClickBuy = true;
            // Stores the chosen group so checkout joins it.
            groupOrdersItem = event.groupOrder;
            if (isVirtualGoods()) {
                virtualGoods();
            } else {
                placeOrder();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPublisher.RefreshEvent event) {
        if (isTopGoodsDetailActivity()) {
            if (!isSingleProduct) {
                if (productSkuDialog != null) {
                    productSkuDialog.dismiss();
                }
            }
            loadData();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPublisher.ShopInfoEvent event) {
        if (isTopGoodsDetailActivity()) {
            ShopInfoEntity shopInfo = event.shopInfo;
            // Shop info without coupons is ignored.
            if (shopInfo == null || CollectionUtils.isEmpty(shopInfo.getCoupons())) {
                return;
            }
            mAdapter.setShopInfoEntity(shopInfo);
            loadMoreWrapperNotify();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByJs(PageNeedRefreshActionProcess.PageNeedRefreshEvent event) {
        // Reloads only for events addressed to "goods_detail".
        if ("goods_detail".equals(event.pageName)) {
            loadData();
        }
    }
    
    /**
     * 判断当前页面为顶层页面
     */
    private boolean isTopGoodsDetailActivity() {
        // Compares this page with the top of the stack. If another page is on top, the SKU dialog
        // is dismissed as a side effect.
        Stack stack = ActivityStack.getActivityStack();
        if (stack != null && stack.size() > 0) {
            if (this == stack.get(stack.size() - 1)) {
                return true;
            }
            if (productSkuDialog != null) {
                productSkuDialog.dismiss();
            }
        }
        return false;
    }
    
    public void setBottomView() {
        // Resets the overlap state, the reason and the order status before deciding. The decision
        // order is: not orderable, overlap button, activity bar, virtual goods, then order mode.
        // Cart mode may then override the two-button layout.
        isOverlap = false;
        reason = "";
        btnStatus = ENABLE_ORDER;
        if (mGoodsDetailsEntity != null) {
            ActivityInfo activityInfo = mGoodsDetailsEntity.getActivity_info();
            // Default source for the left button is buy now; cart mode changes it to 0.
            details_fight_alone_layout.setTag(1);
            //不可以下单
            if (mGoodsDetailsEntity.getNo_order() > 0) {
                // Not orderable: one disabled button with the on-sale, sold-out or custom hint
                // text.
                details_redeem_now.setVisibility(View.GONE);
                if (mGoodsDetailsEntity.getNo_order() == NoOrder.ONSLE.value()) {
                    setBtnStatusAndReason(getResources().getString(AppResources.StringRes2.is_onsale));
                    showUnClickOneButton(TextFormatter.getStringRes(AppResources.StringRes2.is_onsale));
                    //缺货
                } else if (mGoodsDetailsEntity.getNo_order() == NoOrder.SOLDOUT.value()) {
                    setBtnStatusAndReason(getResources().getString(AppResources.StringRes2.sold_out));
                    showUnClickOneButton(TextFormatter.getStringRes(AppResources.StringRes2.sold_out));
                } else {
                    String n_order_hint = TextFormatter.firstNonEmpty(new String[]{
                            mGoodsDetailsEntity.getN_order_hint(),
                            getResources().getString(AppResources.StringRes2.no_sale)
                    });
                    setBtnStatusAndReason(n_order_hint);
                    showUnClickOneButton(n_order_hint);
                }
                //可以下单,先选红色的overlap的字段
            } else if (mGoodsDetailsEntity.getOverlap() != null && mGoodsDetailsEntity.getOverlap().getButton() != null) {
                OverlapButton button = mGoodsDetailsEntity.getOverlap().getButton();
                // Overlap mode: the wide button takes the overlap text and colour, and the clicks
                // go to its link.
                isOverlap = true;
                details_second_killing_activity.setVisibility(View.VISIBLE);
                details_fight_alone_layout.setVisibility(View.GONE);
                details_single_purchase_layout.setVisibility(View.GONE);
                
                details_second_killing_activity.setEnabled(true);
                details_second_killing_activity.setTag(OTHER_TAG);
                details_second_killing_activity.setBackgroundResource(AppResources.DrawableRes3.ic_coin_exchange);
                if (!TextUtils.isEmpty(button.getText())) {
                    details_second_killing_activity.setText(button.getText());
                    if (!TextUtils.isEmpty(button.foreground)) {
                        details_second_killing_activity.setTextColor(Color.parseColor(button.foreground));
                    }
                    setBtnStatusAndReason(ENABLE_ORDER, button.getText());
                    
                } else {
                    details_second_killing_activity.setText(AppResources.StringRes2.text_immediate_buy);
                }
            } else {
                details_redeem_now.setVisibility(View.GONE);
                details_fight_alone_layout.setVisibility(View.VISIBLE);
                details_single_purchase_layout.setVisibility(View.VISIBLE);
                details_second_killing_activity.setVisibility(View.GONE);
                if (activityInfo != null && activityInfo.getBar() != null && activityInfo.getBar().getDetail() != null) {
                    // An activity bar with details drives timed buying with start and end times
                    // and a reminder.
                    activityStartTime = activityInfo.getBar().getDetail().getStart();
                    long endTime = activityInfo.getBar().getDetail().getEnd();
                    remindEntity = activityInfo.remind;
                    if (activityInfo.getNo_order() > 0) {
                        // When the activity cannot be ordered, bar type 2 still shows its
                        // time-window button; other types show the hint text.
                        if (activityInfo.getBar().getType() == 2) {
                            showSeckillBtn(activityStartTime, endTime);
                        } else {
                            String n_order_hint;
                            if (!TextUtils.isEmpty(activityInfo.getN_order_hint())) {
                                n_order_hint = activityInfo.getN_order_hint();
                            } else {
                                n_order_hint = getResources().getString(AppResources.StringRes2.no_sale);
                            }
                            setBtnStatusAndReason(n_order_hint);
                            showUnClickOneButton(n_order_hint);
                        }
                    } else {
                        if (mGoodsDetailsEntity.getOrder_mode() == OrderMode.BUYALONE.value() || mGoodsDetailsEntity.getOrder_mode() == OrderMode.COLLAGE.value()) {
                            showSeckillBtn(activityStartTime, endTime);
                            ActivityBar activityBar = activityInfo.getBar();
                            // Bar type 2 with nothing remaining turns the wide button into a
                            // disabled gone-sale button.
                            if (activityBar.getType() == 2 && activityBar.getDetail().getRemain() <= 0) {
                                String goneSaleText = getResources().getString(AppResources.StringRes2.text_gone_sale);
                                setBtnStatusAndReason(goneSaleText);
                                showUnClickOneButton(goneSaleText);
                            }
                        } else {
                            showAlongAndGroupBtn();
                        }
                    }
                } else {
                    if (isVirtualGoods()) {
                        // Virtual goods show only the redeem button.
                        details_redeem_now.setVisibility(View.VISIBLE);
                        details_fight_alone_layout.setVisibility(View.GONE);
                        details_single_purchase_layout.setVisibility(View.GONE);
                        details_redeem_now.setEnabled(true);
                        details_redeem_now.setBackgroundResource(AppResources.DrawableRes3.ic_details_redeem_n);
                    } else {
                        if (mGoodsDetailsEntity.getOrder_mode() == OrderMode.BUYALONE.value()) {
                            showClickOneButton(mGoodsDetailsEntity.getDirect_buy_label());
                        } else if (mGoodsDetailsEntity.getOrder_mode() == OrderMode.COLLAGE.value()) {
                            showClickOneButton(mGoodsDetailsEntity.getGroup_buy_label());
                        } else {
                            showAlongAndGroupBtn();
                        }
                    }
                }
            }
            //设置按钮显示
            if (mGoodsDetailsEntity.show_shopping_cart == 0) {
                // show_shopping_cart 0 turns the two buttons into add-to-cart and buy-now.
                showAddShopCarView();
            } else {
                hasAddCart = UNABLE_ADD_CART;
            }
            //判断是否可以加载
            if (isLoadOrderInfo() && !isRefresh) {
                // The discount bubble is requested only for orderable, non-virtual goods, and only
                // while isRefresh is unset.
                goodsDetailPresenter.loadDiscountBubbleInfo();
            }
        }
        // Reports the final button status whatever branch ran, even with no entity.
        ReportDataUtils.reportGoodsButtonStatus(this, mGoodsId, reason, hasAddCart, btnStatus);
    }
    
    private void showAlongAndGroupBtn() {
        details_redeem_now.setVisibility(View.GONE);
        details_fight_alone_layout.setEnabled(true);
        details_fight_alone_layout.setBackgroundResource(AppResources.DrawableRes3.ic_details_fight_alone_bg);
        // A tag of false makes onClickGoodsDetails start a group purchase.
        details_single_purchase_layout.setTag(false);
        details_single_purchase_layout.setEnabled(true);
        details_single_purchase_layout.setBackgroundResource(AppResources.DrawableRes3.ic_details_single_purchase_bg);
        if (!TextUtils.isEmpty(mGoodsDetailsEntity.getDirect_buy_label())) {
            direct_buy_label.setText(mGoodsDetailsEntity.getDirect_buy_label());
        }
        if (!TextUtils.isEmpty(mGoodsDetailsEntity.getGroup_buy_label())) {
            group_buy_lable.setText(mGoodsDetailsEntity.getGroup_buy_label());
        }
    }
    
    /**
     * The single wide button is shown disabled with the given text; an empty string is replaced by
     * the caller in showSeckillBtn.
     */
    private void showUnClickOneButton(String str) {
        details_second_killing_activity.setVisibility(View.VISIBLE);
        details_fight_alone_layout.setVisibility(View.GONE);
        details_single_purchase_layout.setVisibility(View.GONE);
        details_second_killing_activity.setEnabled(false);
        details_second_killing_activity.setBackgroundResource(AppResources.DrawableRes3.ic_detalis_no_activity);
        details_second_killing_activity.setText(str);
    }
    
    /**
     * An empty label falls back to redeem text for virtual goods, or to buy-now text with the
     * coupon text joined on.
     */
    private void showClickOneButton(String str) {
        details_second_killing_activity.setVisibility(View.VISIBLE);
        details_fight_alone_layout.setVisibility(View.GONE);
        details_single_purchase_layout.setVisibility(View.GONE);
        details_second_killing_activity.setEnabled(true);
        details_second_killing_activity.setTag(OTHER_TAG);
        details_second_killing_activity.setBackgroundResource(AppResources.DrawableRes3.ic_details_redeem_n);
        if (!TextUtils.isEmpty(str)) {
            details_second_killing_activity.setText(str);
        } else {
            if (isVirtualGoods()) {
                details_second_killing_activity.setText(AppResources.StringRes2.details_redeem_now);
            } else {
                details_second_killing_activity.setText(AppResources.StringRes2.details_buy_now);
                showOneRowTakeCouponButton();
            }
        }
    }
    
    /**
     * {@link #details_second_killing_activity} for multiple types
     */
    private void showSeckillBtn(long startTime, long endTime) {
        // Compares server time with the activity window. Before the start the button is disabled
        // with a label, a reminder state or a "day日 hh:mm 开始抢购" start text; after the end it is
        // disabled; in between it can be clicked.
        String btnText = null;
        if (mGoodsDetailsEntity.getOrder_mode() == OrderMode.BUYALONE.value()) {
            btnText = mGoodsDetailsEntity.getDirect_buy_label();
        } else if (mGoodsDetailsEntity.getOrder_mode() == OrderMode.COLLAGE.value()) {
            btnText = mGoodsDetailsEntity.getGroup_buy_label();
        }
        if (TimeUtils.toMillis(startTime) > TimeUtils.getServerTime()) {
            setBtnStatusAndReason(getResources().getString(AppResources.StringRes2.text_activity_unstart));
            showUnClickOneButton("");
            
            if (!TextUtils.isEmpty(btnText)) {
                details_second_killing_activity.setText(btnText);
            } else {
                if (remindEntity != null) {
                    //设置提醒
                    GoodsDetailHelper.setDetailsSecondKillingBtn(remindEntity, activityStartTime, details_second_killing_activity);
                } else {
                    details_second_killing_activity.setText(TimeUtils.formatDayOfMonth(startTime) + "日" + TimeUtils.formatHourMinute(startTime) + " 开始抢购");
                }
            }
        } else if (TimeUtils.toMillis(endTime) < TimeUtils.getServerTime()) {
            setBtnStatusAndReason(getResources().getString(AppResources.StringRes2.text_end_time));
            showUnClickOneButton(TextUtils.isEmpty(btnText) ? getResources().getString(AppResources.StringRes2.text_end_time) : btnText);
        } else {
            showClickOneButton(TextUtils.isEmpty(btnText) ? getResources().getString(AppResources.StringRes2.text_immediate_buy) : btnText);
        }
    }
    
    /**
     * The one-argument form marks the goods as not orderable with the given reason.
     */
    private void setBtnStatusAndReason(String txt) {
        btnStatus = UNABLE_ORDER;
        reason = txt;
    }
    
    private void setBtnStatusAndReason(String btn, String str) {
        btnStatus = btn;
        reason = str;
    }
    
    /**
     * True only when neither the goods nor the activity blocks ordering and the goods are not
     * virtual.
     */
    private boolean isLoadOrderInfo() {
        boolean isGoodsNoOrder = mGoodsDetailsEntity.getNo_order() > 0;
        boolean isActivityNoOrder = mGoodsDetailsEntity.getActivity_info() != null && mGoodsDetailsEntity.getActivity_info().getNo_order() > 0;
        return !isGoodsNoOrder && !isVirtualGoods() && !isActivityNoOrder;
    }
    
    private void showAddShopCarView() {
        hasAddCart = UNABLE_ADD_CART;
        //可以加入购物车
        if (mGoodsDetailsEntity.getNo_order() == NoOrder.ALL.value()) {
            hasAddCart = ENABLE_ADD_CART;
            details_redeem_now.setVisibility(View.GONE);
            details_fight_alone_layout.setVisibility(View.VISIBLE);
            details_single_purchase_layout.setVisibility(View.VISIBLE);
            details_second_killing_activity.setVisibility(View.GONE);
            
            mDetailsFightAlone.setVisibility(View.GONE);
            mDetailsSinglePurchase.setVisibility(View.GONE);
            details_fight_alone_layout.setTag(0);
            GoodsDetailsEntity.GoodsUiEntity ui_elements = mGoodsDetailsEntity.ui_elements;
            int leftBg = AppResources.DrawableRes3.add_shop_car_bg;
            int rightBg = AppResources.DrawableRes3.ic_details_single_purchase_bg;
            int leftColor = AppResources.ColorRes.white;
            // A button_color_type of 1 switches to the yellow and black backgrounds and a light
            // text colour.
            if (ui_elements != null && ui_elements.button_color_type == 1) {
                leftBg = AppResources.DrawableRes3.bg_left_yellow_goods_detail_btn;
                rightBg = AppResources.DrawableRes3.bg_right_black_goods_detail_btn;
                leftColor = AppResources.ColorRes.c_fffdebce;
            }
            setBottomButtonStatus(details_fight_alone_layout, true, leftBg, direct_buy_label, AppResources.StringRes2.add_cart, AppResources.ColorRes.white);
            setBottomButtonStatus(details_single_purchase_layout, true, rightBg, group_buy_lable, AppResources.StringRes2.details_buy_now, leftColor);
            showTwoRowTakeCouponButton();
        }
    }
    
    private void showTwoRowTakeCouponButton() {
        if (mGoodsDetailsEntity == null) {
            return;
        }
        // A selected SKU's style wins over the goods style. Text appears on the buy button and the
        // price on its label; an impression is reported only during a load.
        buttonStyle = selectedSku != null ? selectedSku.button_style : mGoodsDetailsEntity.button_style;
        if (buttonStyle != null) {
            int btnColor = Color.WHITE;
            GoodsDetailsEntity.GoodsUiEntity ui_elements = mGoodsDetailsEntity.ui_elements;
            if (ui_elements != null && ui_elements.button_color_type == 1) {
                btnColor = 0xfffdebce;
            }
            if (!TextUtils.isEmpty(buttonStyle.text)) {
                mDetailsSinglePurchase.setVisibility(View.VISIBLE);
                mDetailsSinglePurchase.setText(buttonStyle.text);
                mDetailsSinglePurchase.setTextColor(btnColor);
            } else {
                mDetailsSinglePurchase.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(buttonStyle.price_text)) {
                group_buy_lable.setText(buttonStyle.price_text);
                group_buy_lable.setTextColor(btnColor);
            }
            if (isLoading) {
                ResImp resImp = new ResImp();
                resImp.posId = "coupon_price_button";
                resImp.resId = mGoodsId;
                reportResImp(resImp);
            }
        }
    }
    
    private void showOneRowTakeCouponButton() {
        if (mGoodsDetailsEntity == null) {
            return;
        }
        buttonStyle = selectedSku != null ? selectedSku.button_style : mGoodsDetailsEntity.button_style;
        // Joins text and price_text with a space onto the wide button. The impression is reported
        // only outside cart mode and during a load.
        if (buttonStyle != null && (!TextUtils.isEmpty(buttonStyle.text) || !TextUtils.isEmpty(buttonStyle.price_text))) {
            //修改优惠券显示
            String text = buttonStyle.text + " " + buttonStyle.price_text;
            details_second_killing_activity.setText(text);
            if (mGoodsDetailsEntity.show_shopping_cart != 0 && isLoading) {
                ResImp resImp = new ResImp();
                resImp.posId = "coupon_price_button";
                resImp.resId = mGoodsId;
                reportResImp(resImp);
            }
        }
    }
    
    /**
     * Applies enabled state, background, label text and label colour to one bottom button.
     */
    private void setBottomButtonStatus(View tag, boolean clickable, int leftBg, TextView textView, int textId, int textColor) {
        tag.setEnabled(clickable);
        tag.setBackgroundResource(leftBg);
        textView.setText(textId);
        textView.setTextColor(getResources().getColor(textColor));
    }
    
    //overlap弹窗
    private void overlapPopup() {
        // The popup is built on every successful load that has overlap popup data. The positive
        // button follows btn_link, and the page reloads on return.
        if (mGoodsDetailsEntity != null && mGoodsDetailsEntity.getOverlap() != null && mGoodsDetailsEntity.getOverlap().getPopup() != null) {
            OverlapPopup popup = mGoodsDetailsEntity.getOverlap().getPopup();
            final String url = popup.getBtn_link();
            final Dialog dialog = DialogUtils.createTitleDialog(this, popup.getTitle(), popup.getDesc(), popup.getBtn_text(), popup.getCancel_btn_text());
            DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Negative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Positive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    isBack_refresh = true;
                    Router2.forUrl(url).withPageReporter(GoodsDetailsActivity.this).navigate(v.getContext());
                    dialog.dismiss();
                }
            });
            // Not shown while the Activity is finishing.
            if (isFinishing() || dialog.isShowing()) {
                return;
            }
            dialog.show();
        }
    }
    
    /**
     * 点击tab滑动到对应最顶部
     *
     * @param n
     */
    
    private void moveToPosition(int n, int topMargin) {
        // -1 means the section was never added, so the jump is skipped. Any running fling is
        // stopped first so it does not move the list off the target.
        if (n == -1) {
            return;
        }
        if (details_recycler_view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            details_recycler_view.stopScroll();
        }
        // Puts the target row topMargin pixels below the top of the list.
        mManager.scrollToPositionWithOffset(n, topMargin);
    }
    
    public boolean isShowing() {
        if (productSkuDialog == null) {
            return false;
        }
        return productSkuDialog.isShowing();
    }
    
    public void updateSkuDialog() {
        // After a reload, the dialog is refreshed with the re-selected SKU; if no SKU is selected,
        // it is dismissed and dropped so the next show builds a new one.
        if (productSkuDialog == null || isFinishing()) {
            return;
        }
        if (selectedSku != null) {
            productSkuDialog.setSelectedSku(selectedSku);
            productSkuDialog.setData(mGoodsDetailsEntity, null, true);
        } else {
            productSkuDialog.dismiss();
            productSkuDialog = null;
        }
    }
    
    private void addShopCart() {
        addShopCartRequest(mGoodsDetailsEntity, null, 1);
    }
    
    public void addShopCartRequest(GoodsDetailsEntity goodsDetail, Sku skuBean, int quantity) {
        // Only goods in cart mode (show_shopping_cart 0) can be added.
        if (mGoodsDetailsEntity.show_shopping_cart != 0) {
            return;
        }
        // Without a given SKU the first SKU is used, as placeOrder only gets here for a single
        // SKU.
        Sku selectedSkuRequest = skuBean == null ? goodsDetail.getSkus().get(0) : skuBean;
        if (selectedSkuRequest == null || quantity <= 0 || goodsDetail == null) {
            return;
        }
        if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            // Source page, page and position info plus the referrer data are attached to the cart
            // request.
            ExtraEntity extraEntity = GoodsDetailHelper.makeExtraData(getRefPageInfo(), getPageInfo(), getRefPosId());
            ExtraEntity.Extra extra = new ExtraEntity.Extra();
            extra.tdata = getRefTData();
            extraEntity.extra = extra;
            dismissSkuDialog();
            ShopCartRequestBody cartRequestBody = GoodsDetailHelper.getShopCartRequestBody(goodsDetail.getGoods_id(),
                    goodsDetail.getMall_id(), quantity, selectedSkuRequest.getSku_id(),
                    mReplaceSkuId, (int) selectedSkuRequest.getNormal_price(), selectedSkuRequest.getThumb_url());
            cartRequestBody.extra = extraEntity;
            GoodsDetailHelper.addShopToCart(
                    this, this, cartRequestBody, getPosId(),
                    new GoodsAddToCartHelper.OnAddSuccessListener() {
                        @Override
                        public void addSuccessed(int cartCount) {
                            addCartSuccessed();
                        }
                        
                        public void addFailed(int errorCode) {
                        
                        }
                    }, markParams, getRefTData());
            return;
        }
        ActivityNavigator.openLogin(GoodsDetailsActivity.this, this);
    }
    
    private void dismissSkuDialog() {
        if (productSkuDialog != null && productSkuDialog.isShowing()) {
            productSkuDialog.dismiss();
        }
    }
    
    
    public void addCartSuccessed() {
        // While the comment overlay is open, only the badge is updated, with no animation.
        if (isShowCommentList) {//排除评论列表
            updateCartCount();
            return;
        }
        if (mTitleBarView.getBtnRight().getVisibility() != View.VISIBLE || !needAnimation) {
            return;
        }
        // Flies the goods thumbnail from the buy label to the cart icon; the badge updates and the
        // icon shakes when the animation ends.
        CartFlyAnimator.flyToCart(this, direct_buy_label, mTitleBarView.getBtnRight(), layoutView, mGoodsDetailsEntity.getThumb_url(), new CartFlyAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                updateCartCount();
                mTitleBarView.playShakeAnimation();
            }
        });
    }
    
    private void updateCartCount() {
        // The badge is set only while the cart icon is shown.
        if (mTitleBarView.getBtnRight().getVisibility() == View.VISIBLE) {
            mTitleBarView.setCartNumberView(BadgeCounter.getInstance().getDisplayText());
        }
    }
    
    private void initMarkParams() {
        if (markParams == null) {
            markParams = new HashMap<>();
        }
    }
    
    @Override
    public String getPageName() {
        return "goods_detail";
    }
    
    @Override
    public String getTAG() {
        return "GoodsDetailsActivity";
    }
    
    @Override
    public void onTakeCouponFinished(Sku sku, int quantity) {
        // Checkout opens only for the first finished claim after the flags were reset.
        if (!isFirstTake) {
            isFirstTake = true;
            GoodsDetailHelper.toCheckOrder(this, mGoodsDetailsEntity, sku, isBuyAlone, quantity, groupOrdersItem);
        }
    }
    
    @Override
    public void showTakeCouponResultMsg(String msg) {
        if (!TextUtils.isEmpty(msg) && !isFirstToast) {
            isFirstToast = true;
            ToastUtils2.showShortToast(msg);
        }
    }
    
    @Override
    public void showMallExpoView(MallExpoEntity mallexpo) {
        // The expo row and its divider go in before the next section is chosen.
        addDataNotifyAdapter(mallexpo);
        //底部线
        addDataNotifyAdapter(new DetailsCommentFooterEntity());
        callCommentPosition();
    }
    
    @Override
    public void loadMallExpoFail() {
        callCommentPosition();
    }
    
    @Override
    public void showMallInfoView(ShopInfoEntity shopInfoEntity) {
        mShopInfo = shopInfoEntity;
        // The header row (position 0) also shows shop data, so it is re-rendered before the shop
        // row is appended.
        mAdapter.setShopInfoEntity(mShopInfo);
        notifyItemChanged(0);
        addDataNotifyAdapter(mShopInfo);
        callCommentPosition();
    }
    
    @Override
    public void loadMallInfoFail() {
        callCommentPosition();
    }
    
    @Override
    public void showCommentListView(GoodsCommentListResponse.Data data) {
        setPosIdForComment(data);
        mAdapter.setCommentData(data);
        addDataNotifyAdapter(new DetailsCommentHeaderEntity());
        // Index of the review header row, used for tab jumps and scroll syncing.
        firstDetailsGoodsCommentEntity = mAdapter.getItemCount() - 1;
        data.items = GoodsCommentListResponse.getPicturePreviewData(data.items);
        // Style 1 puts all reviews in one row; otherwise each review is its own row.
        if (uIelements != null && uIelements.horizontally_review_style == 1) {
            addDataNotifyAdapter(data);
        } else {
            addDatasNotifyAdapter(data.items);
        }
        addDataNotifyAdapter(new DetailsCommentFooterEntity());
        addActivityDataToAdapter();
        // With the default order, reviews come before the shop; otherwise the shop is already
        // loaded and details follow.
        if (swap_review_module == REVIEW_DEFAULT_ORDER) {
            goodsDetailPresenter.loadShop();
        } else {
            setDataAndLoadRecommend();
        }
    }
    
    @Override
    public void showEmptyCommentView() {
        //没有评论时去掉评价tab
        if (!CollectionUtils.isEmpty(title) && (title.size() == 3 || title.size() == 4)) {
            // Removes the tab at index 1 only when it is the review label "评价".
            if (title.get(1).equals("评价")) {
                title.remove(1);
                commonNavigator.notifyDataSetChanged();
            }
        }
        addActivityDataToAdapter();
        if (swap_review_module == REVIEW_DEFAULT_ORDER) {
            goodsDetailPresenter.loadShop();
        } else {
            setDataAndLoadRecommend();
        }
    }
    
    @Override
    public void showDiscountBubbleView(GoodsOrderInfoResponse response) {
        if ((response == null) || (response.data == null)) {
            return;
        }
        // The bubble view is kept so it can be hidden on stop and when the full-screen banner
        // opens.
        mGoodsActivityTip = GoodsDetailHelper.addBubbleView(GoodsDetailsActivity.this, response.data, mGoodsDetailsEntity.show_shopping_cart, layoutView);
    }
    
    @Override
    public void showCommentArticleView(GoodsArticleResponse goodsArticleResponse) {
        addDataNotifyAdapter(goodsArticleResponse.getData());
    }
    
    @Override
    public void commentArticleNextAction() {
        requestCommentAndShopOrder();
    }
    
    @Override
    public void showDiscountLabelView(GoodsDiscountResponse goodsDiscountResponse) {
        if ((goodsDiscountResponse == null) || (goodsDiscountResponse.data == null)) {
            return;
        }
        GoodsDiscountResponse.GoodsDiscountInfo goodsDiscountInfo = goodsDiscountResponse.data;
        // Discount info shows in the header row. Coupons are checked against the goods id when
        // there are any.
        mAdapter.setGoodsDiscountInfo(goodsDiscountInfo);
        notifyItemChanged(0);
        if (!CollectionUtils.isEmpty(goodsDiscountInfo.coupons)) {
            GoodsDetailHelper.ticketContainGoodsId(GoodsDetailsActivity.this, goodsDiscountInfo.coupons, mGoodsId);
        }
    }
    
    @Override
    public void showGroupOrderInfoView() {
        // Appends the group-order row; groupOrderNextAction then moves on to the comment articles.
        addDataNotifyAdapter(new DetailsFightGroupsEntity());
    }
    
    @Override
    public void groupOrderNextAction() {
        refreshLayout.m();
        goodsDetailPresenter.loadCommentArticle();
    }
    
    private void callCommentPosition() {
        // After the shop step: the default order goes on to details and recommendations, the
        // swapped order loads reviews next.
        if (swap_review_module == REVIEW_DEFAULT_ORDER) {
            setDataAndLoadRecommend();
        } else {
            goodsDetailPresenter.loadComment();
        }
    }
    
    public void notifyItemChanged(int position) {
        if (loadMoreExpandWrapper != null) {
            loadMoreExpandWrapper.notifyItemChanged(position);
        }
    }
    
    public void loadMoreWrapperNotify() {
        if (loadMoreExpandWrapper != null) {
            loadMoreExpandWrapper.notifyDataSetChanged();
        }
    }
    
    private void addDataNotifyAdapter(@NonNull Object obj) {
        // Only the new range is notified, so rows already bound are not rebound.
        int startIndex = mDataObjects.size();
        mDataObjects.add(obj);
        loadMoreExpandWrapper.notifyItemRangeInserted(startIndex, 1);
    }
    
    private void addDatasNotifyAdapter(@NonNull List<?> objs) {
        if (CollectionUtils.isEmpty(objs)) {
            return;
        }
        int startIndex = mDataObjects.size();
        mDataObjects.addAll(objs);
        loadMoreExpandWrapper.notifyItemRangeInserted(startIndex, objs.size());
    }
    
    private void setRemind() {
        // On success, the remind type is updated from the result and the wide button is redrawn;
        // success and failure are both reported.
        AlarmManager.getInstance().addRemind(this, this, remindEntity, new AlarmManager.RemindCallback() {
            @Override
            public void onSuccessed(int code, int remindType) {
                remindEntity.type = remindType;
                GoodsDetailHelper.setDetailsSecondKillingBtn(remindEntity, activityStartTime, details_second_killing_activity);
                ReportDataUtils.reportClick(AlarmManager.ADD_REMIND_EVENT, CLICK_SUCCESS, reportResId, GoodsDetailsActivity.this, "", mGoodsId);
            }
            
            @Override
            public void onFailed(int code) {
                ReportDataUtils.reportClick(AlarmManager.ADD_REMIND_EVENT, CLICK_FAIL, reportResId, GoodsDetailsActivity.this, "", mGoodsId);
            }
        });
    }
    
    private void cancelRemind() {
        AlarmManager.getInstance().cancelRemind(this, this, remindEntity, new AlarmManager.RemindCallback() {
            @Override
            public void onSuccessed(int code, int remindType) {
                remindEntity.type = remindType;
                GoodsDetailHelper.setDetailsSecondKillingBtn(remindEntity, activityStartTime, details_second_killing_activity);
                ReportDataUtils.reportClick(AlarmManager.CANCEL_REMIND_EVENT, CLICK_SUCCESS, reportResId, GoodsDetailsActivity.this, "", mGoodsId);
            }
            
            @Override
            public void onFailed(int code) {
                ReportDataUtils.reportClick(AlarmManager.CANCEL_REMIND_EVENT, CLICK_FAIL, reportResId, GoodsDetailsActivity.this, "", mGoodsId);
            }
        });
    }
    
    private List<PriceBarEntity.TemplateEntity> templateEntities = new ArrayList<>();
    private String templateId;
    
    public void startCountDownTime() {
        // Only price bars with more than one style get a 1-second timer that can switch templates
        // as time passes.
        if (mPriceBarEntity != null && !CollectionUtils.isEmpty(mPriceBarEntity.styles) && mPriceBarEntity.styles.size() != 1) {
            Disposable disposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    updatePriceBarTemplate();
                }
            });
            compositeDisposable.add(disposable);
        }
    }
    
    private void updatePriceBarTemplate() {
        // Work is done only when the chosen template id changes; then the price bar, bottom bar,
        // header row and open dialog are all refreshed.
        String tempId = PriceBarHelper.getTemplateId(templateEntities);
        if (!TextUtils.equals(templateId, tempId)) {
            templateId = tempId;
            String tempCss = null;
            if (!TextUtils.isEmpty(templateId)) {
                tempCss = ReactCss.getCss(ReactType.JIA_GE_HENG_FU, templateId);
            }
            if (TextUtils.isEmpty(tempCss)) {
                reactBean = null;
            } else {
                reactBean = ReactDataUtil.parseReactBean(tempCss, reactMap);
            }
            mAdapter.setReactBean(reactBean);
            setBottomView();
            notifyItemChanged(0);
            if (productSkuDialog != null) {
                productSkuDialog.setData(mGoodsDetailsEntity);
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the full-screen banner, then the comment overlay, and only then falls
        // through to the default handling.
        if (fullScreenBanner != null && fullScreenBanner.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            fullScreenBanner.hide();
            return false;
        }
        if (isShowCommentList && keyCode == KeyEvent.KEYCODE_BACK) {
            if (contentView != null) {
                contentView.removeView(commentListView);
                isShowCommentList = false;
                showDanmu();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected String getTitleBarName() {
        return null;
    }
    
    @Override
    protected HashMap<String, String> getCustomPVParams() {
        // A null goods id or SKU id is passed to MapUtils.put as it is.
        HashMap<String, String> params = new HashMap<>(2);
        MapUtils.put(params, "goods_id", mGoodsId);
        MapUtils.put(params, "layout", defaultSkuId);
        return params;
    }
    
    public void setViewPlayerView(VideoPlayerView videoPlayerView) {
        // The adapter hands over its player and banner views so the full-screen banner and
        // tiny-window logic can use them.
        mViewPlayerView = videoPlayerView;
        if (fullScreenBanner != null) {
            fullScreenBanner.setVideoPlayerView(videoPlayerView);
        }
    }
    
    public void setBanner(Banner banner) {
        mBanner = banner;
        if (fullScreenBanner != null) {
            fullScreenBanner.setBanner(banner);
        }
    }
    
    public void enterFullScreenBanner(int initIndex) {
        if (fullScreenBanner != null) {
            // Opening the full-screen banner hides the discount bubble.
            fullScreenBanner.show(initIndex, mGoodsDetailsEntity, this);
        }
        if (mGoodsActivityTip != null && mGoodsActivityTip.getVisibility() == View.VISIBLE) {
            mGoodsActivityTip.setVisibility(View.GONE);
        }
    }
    
    public void setBannerImageList(List<String> bannerImageList) {
        if (fullScreenBanner != null) {
            fullScreenBanner.setImageList(bannerImageList);
        }
    }
    
    @Override
    public void feedback() {
        super.feedback();
        // Re-attaches the float service after the base feedback runs.
        initFloatView();
    }
}
