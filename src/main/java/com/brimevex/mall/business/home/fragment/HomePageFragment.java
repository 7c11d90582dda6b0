/*
 * Builds and runs the home feed: a two-column staggered list filled first from a serialized cache,
 * then from paged "brick" network requests, with a mid-navigation tab section appended once the
 * brick phase is complete. refreshHomeBricks resets all paging state, cancels requests still in
 * flight and starts the brick, mid-nav and float requests. Brick pages pass through the presenter
 * and BrickDataProcessor into the shared mDataObjects list, which the adapter renders through its
 * load-more wrapper. A mid-nav response that arrives before the bricks finish is held for up to a
 * minute and replayed later. EventBus subscribers patch item status, reload after login and show a
 * floating icon, and timing events record the first cache and network renders.
 */
package com.brimevex.mall.business.home.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.manager.CacheManager;
import com.manager.FeatureManager;
import com.solrato.base.event.EventCenter;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.solrato.libs.ScrollDispatcherLayout;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.common.event.FlashSaleStatusUpdateEvent;
import com.brimevex.mall.business.common.event.FlashSaleTabCheckEvent;
import com.brimevex.mall.business.common.event.GradientPriceStatusUpdateEvent;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.response.HomeMidNavResponse;
import com.brimevex.mall.business.common.response.HomeNavModel;
import com.brimevex.mall.business.common.response.HomeVPModel;
import com.brimevex.mall.business.common.utils.BrickDataProcessor;
import com.brimevex.mall.business.common.view.recycleView.StaggeredLayoutManagerWrapper;
import com.brimevex.mall.business.home.BottomDoubleClickCallBack;
import com.brimevex.mall.business.home.adapter.HomePageAdapter;
import com.brimevex.mall.business.home.decoration.StaggerGoodsDecoration;
import com.brimevex.mall.business.home.entity.HomeFloatEntity;
import com.brimevex.mall.business.home.request.HomeRequest;
import com.brimevex.mall.business.home.utils.StatusUpdateHelper;
import com.brimevex.mall.business.my.refresh.BearAnimationHeadLayout;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.frgt.BaseFrgt;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.helper.HighLightHelper;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.host.ShareDataProvider;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.HomeModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.skin.ListSkinHelper;
import com.brimevex.mall.view.skin.ScrollableBgLayout;
import com.brimevex.mall.view.sticky.StickyTabRecyclerViewWrapper;
import com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess;
import com.report.ExposureReporter;
import com.report.PVContainer;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.Report;
import com.report.ResImp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.obvelia.base.helper.RecyclerBackTopHelper;
import com.obvelia.base.net.Response;
import com.obvelia.base.view.react.ReactDataUtil;
import com.obvelia.base.view.react.ReactReportUtil;
import com.obvelia.base.view.react.ReactView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Report(pageName = "index")
public class HomePageFragment extends BaseFrgt implements LoadMoreExpandWrapper.OnLoadMoreListener, BottomDoubleClickCallBack, OnRefreshLoadMoreListener {
    private static final String TAG = "HomePageFragment";
    /**
     * Static so getFloatRect can be called without an instance, and weak so it does not keep a
     * destroyed view alive; createSuccessView fills it with floatSpace, not with sfloat.
     */
    private static WeakReference<View> weakSfloat;

    private static final boolean debug = false;

    /**
     * Returns the on-screen rectangle, in global window coordinates, of the view held in
     * weakSfloat, or null once that view has been collected.
     */
    public static Rect getFloatRect() {
        View sfloat = weakSfloat.get();
        if (sfloat == null) {
            return null;
        }
        Rect r = new Rect();
        sfloat.getGlobalVisibleRect(r);
        return r;
    }

    @BindView(R.id.sl_homepage)
    RelativeLayout layoutView;
    @BindView(R.id.single_recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.back_top)
    TextView mBackTop;
    @BindView(R.id.red_envelope)
    ImageView mRedEnvelope;
    @BindView(R.id.home_sticky_tab)
    StickyTabRecyclerViewWrapper stickyTabWrapper;
    @BindView(R.id.float_view)
    ImageView sfloat;
    /**
     * initData gives this layout mRecyclerView as its child and, if one was set,
     * nestedScrollConsumer as a scroll listener.
     */
    @BindView(R.id.recyclerview)
    ScrollDispatcherLayout nestedRecyclerDispatcherLayout;

    /**
     * Skin background layer behind the list; its offset follows list scrolling and the pull-down
     * header offset.
     */
    @BindView(R.id.et_img_holder)
    ScrollableBgLayout imgViewerWrapper;

    /**
     * Caps automatic brick paging per refresh: after two successful pages the brick phase counts
     * as complete even if the server still returns an offset, and further loading switches to the
     * mid-nav section.
     */
    private static final int maxPageOfBrick = 2;

    /**
     * mDataObjects is the list the adapter renders (handed over by setDataOnly) and is changed in
     * place, so each change must be followed by a notify on loadMoreExpandWrapper; mDataBricks
     * keeps the processed raw bricks for the flash-sale tab handler and marks that network data
     * has arrived.
     */
    private ArrayList<ItemModel> mDataObjects = new ArrayList<>();
    private ArrayList<BrickResponse.Brick> mDataBricks = new ArrayList<>();
    private HomeRequest homeRequest;
    /**
     * Holds the single brick request in flight; a new page request disposes the previous one
     * first.
     */
    private Disposable brickRequestDisposable;

    /**
     * Source tags passed to presenter.buildBrickProcess, and the CacheManager key under which the
     * first brick page is stored.
     */
    private static final String SOURCE_CACHE = "cache";
    private static final String SOURCE_NET = "net";
    private static final String BRICK_CACHE_DATA = "BRICK_CACHE_DATA";

    private BricksRequestPresenter presenter = new BricksRequestPresenter();

    private StickyTabRecyclerViewWrapper.OnFirstVisibleItemChangeListener listener;
    private LoadMoreExpandWrapper loadMoreExpandWrapper;
    private HomePageAdapter mAdapter;
    private StaggeredGridLayoutManager mManager;

    /**
     * Counts brick pages handled since the last refresh; while it is 0 the next page replaces the
     * list and is written to the cache.
     */
    private int loadBrickNum;//大网格请求次数
    /**
     * "0" requests the first page; an empty value means the server reported no further page.
     */
    private String brickOffset = "0";//大网格偏移量
    private String listOffset = "0";
    private String ctx = "";
    private int listCountOffset = 0;
    private int listSum = 0;

    /**
     * Long.MAX_VALUE until the first refresh, then the time of the latest refresh; onVisibleChange
     * passes it to HomeModel.hasCheckHomeDataUpdate to decide whether to reload, and onDestroy
     * sets it to 0.
     */
    private long loadHomeDataTime = Long.MAX_VALUE;

    /**
     * Bound to the looper of the thread that constructs the fragment; passed to StatusUpdateHelper
     * for the price and flash-sale updates.
     */
    private Handler handler = new Handler();

    /**
     * Null means undecided; refreshHomeBricks sets it back to null on every refresh.
     */
    private Integer listUseOneLineStyle = null;

    /**
     * Attached to the adapter, list and background in initData, and passed to BrickDataProcessor
     * whenever bricks are turned into items.
     */
    ListSkinHelper listSkinHelper = new ListSkinHelper();

    /**
     * Process name under which the TimeTracker first-load timing events are grouped.
     */
    private final static String PROCESS_INDEX_V2 = "index_v2";

    /**
     * Set back to 0 by both onRefresh and refreshHomeBricks.
     */
    private int count = 0;
    private ScrollDispatcherLayout.NestedScrollListener nestedScrollConsumer;

    /**
     * The loading layout id is set before super.onCreate runs. The skin provider is looked up
     * through the Application cast to ServiceLocator, and its enabled state is read only here,
     * later passed to the adapter and checked by MyStaggeredManager; when a skin is enabled its
     * share link is kept as homeListBgPath.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setLoadingLayoutId(R.layout.homepage_loading);
        super.onCreate(savedInstanceState);
        homeRequest = RetrofitServiceFactory.createService(HomeRequest.class);
        if (getActivity() != null) {
            skinManager = (ShareDataProvider) ((ServiceLocator) getActivity()
                    .getApplication())
                    .getService(getActivity(), "SKIN_MANAGER");
            isHaveSkin = skinManager.isEnabled();
            if (isHaveSkin)
                homeListBgPath = skinManager.getShareLink();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
    }

    /**
     * The network requests start first (fromCache true skips the extra PV report), then initData
     * builds the adapter and list, and the cache read runs last; its result is dropped if network
     * bricks have already filled mDataBricks.
     */
    protected void onLazyLoad() {
        refreshHomeBricks(true);
        initData();
        loadDataFromCache();
    }

    /**
     * Inflates and binds the layout, then sizes the red envelope, the float image and the float
     * space to squares of 3/20 of the screen width, e.g. 1080 px wide gives 162 px squares. It
     * stores floatSpace for getFloatRect and starts loading through onLazyLoad before returning
     * the view.
     */
    @Override
    protected View createSuccessView() {
        long startTime = System.currentTimeMillis();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_first_page, null);
        ButterKnife.bind(this, view);
        int redPkgWidth = DisplayUtils.getScreenWidth(getActivity()) * 3 / 20;
        ViewGroup.LayoutParams redPkgLP = mRedEnvelope.getLayoutParams();
        redPkgLP.width = redPkgWidth;
        redPkgLP.height = redPkgWidth;
        mRedEnvelope.requestLayout();
        ViewGroup.LayoutParams sfloatLP = sfloat.getLayoutParams();
        sfloatLP.width = redPkgWidth;
        sfloatLP.height = redPkgWidth;
        sfloat.requestLayout();
        ViewGroup.LayoutParams floatspaceLP = floatSpace.getLayoutParams();
        floatspaceLP.width = redPkgWidth;
        floatspaceLP.height = redPkgWidth;
        floatSpace.requestLayout();

        weakSfloat = new WeakReference<>(floatSpace);
        onLazyLoad();
        TimeTracker.getInstance().trackSilently(getClass().getSimpleName() + " createSuccessView done duration:[" + (System.currentTimeMillis() - startTime) + "]");
        return view;
    }

    /**
     * Banner autoplay follows the resume and pause lifecycle; both helpers do nothing until the
     * adapter exists and has a banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * Resets the refresh time and page count, disposes the mid-nav request and clears its
     * in-flight flag, so the flag cannot block a later loadHomeMidNavData call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loadHomeDataTime = 0;
        loadBrickNum = 0;
        if (midNavRequestDisposable != null) midNavRequestDisposable.dispose();
        isNavRequestOnGoing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByJs(PageNeedRefreshActionProcess.PageNeedRefreshEvent event) {
        if ("index".equals(event.pageName)) {
            if (mRecyclerView != null) mRecyclerView.scrollToPosition(0);
            if (mRefreshLayout != null) mRefreshLayout.autoRefresh(400, 250, 1f);
        }
    }

    /**
     * Login success and the auth event below both reload from scratch, because the mid-nav data is
     * tied to the login state through getFeatureStr.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAfterRefresh(LoginActivity.LoginEvents.LoginSuccessEvent event) {
        refreshHomeBricks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAfterRefresh(LoginActivity.LoginEvents.AuthEvent event) {
        refreshHomeBricks();
    }

    /**
     * The StatusUpdateHelper calls here and below receive the shared item list and the wrapper, so
     * the helper can change items in mDataObjects and notify the list itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGradientPriceStatus(GradientPriceStatusUpdateEvent event) {
        StatusUpdateHelper.updateGradientPriceStatus(handler, loadMoreExpandWrapper, mDataObjects, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFlashSaleStatus(FlashSaleStatusUpdateEvent event) {
        StatusUpdateHelper.updateFlashSaleStatus(handler, loadMoreExpandWrapper, mDataObjects, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFlashSaleWhenTabChecked(FlashSaleTabCheckEvent event) {
        StatusUpdateHelper.updateFlashSaleWhenTabChecked(loadMoreExpandWrapper, mDataBricks, mDataObjects, event);
    }

    /**
     * Payload for addFloatIcon: the icon image URL and the link to open on click.
     */
    public static class AddFloatEvent {
        public String icon;
        public String link;

        public AddFloatEvent() {

        }

        public AddFloatEvent(String icon, String link) {
            this.icon = icon;
            this.link = link;
        }
    }

    /**
     * Swaps the red envelope for the float image. Clicking the float opens its link, hides the
     * float and shows the red envelope again only if setRedbagVisible stored a float item in the
     * envelope's tag. Together with setRedbagVisible this keeps at most one of the two icons
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFloatIcon(final AddFloatEvent event) {
        mRedEnvelope.setVisibility(View.GONE);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.ic_default);
        Glide.with(MainApp.getContext()).load(event.icon).apply(options).into(sfloat);
        sfloat.setVisibility(View.VISIBLE);
        sfloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router2
                        .forUrl(event.link)
                        .withPageReporter(HomePageFragment.this)
                        .withRefPageId("float")
                        .navigate(v.getContext());
                sfloat.setVisibility(View.GONE);
                if (mRedEnvelope.getTag(R.id.redbag) != null)
                    mRedEnvelope.setVisibility(View.VISIBLE);
            }
        });
    }

    @Keep
    public static class HomeDataCache implements Serializable {
        public ArrayList<BrickResponse.Brick> bricks;
        public PageInfo pageInfo;
    }

    /**
     * Reads the cached snapshot, runs its bricks through the presenter with the cache source tag,
     * converts them into ItemModels, and appends them on the main thread. Errors are printed,
     * logged as the error timing node, and trigger a PV report if none has been sent yet.
     */
    private void loadDataFromCache() {
        CacheManager
                .getInstance()
                .load(BRICK_CACHE_DATA)
                .flatMap(new Function<HomeDataCache, Observable<List<BrickResponse.Brick>>>() {
                    @Override
                    public Observable<List<BrickResponse.Brick>> apply(HomeDataCache dataCache) throws Exception {
                        // A missing snapshot or one without bricks completes without emitting, so
                        // nothing is shown and no timing node is reported.
                        if (dataCache == null || CollectionUtils.isEmpty(dataCache.bricks))
                            return Observable.empty();
                        return presenter.buildBrickProcess(dataCache.bricks, SOURCE_CACHE);
                    }
                })
                .map(new Function<List<BrickResponse.Brick>, ArrayList<ItemModel>>() {
                    @Override
                    public ArrayList<ItemModel> apply(List<BrickResponse.Brick> bricks) throws Exception {
                        // Node 0 records the first render from cache for timing.
                        reportProcessNode(0);
                        long start = System.currentTimeMillis();
                        ArrayList<ItemModel> items = new ArrayList<>();
                        BrickDataProcessor.handleBrick(items, bricks, listSkinHelper);
                        return items;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ItemModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<ItemModel> itemModels) {
                        long start = System.currentTimeMillis();
                        // Once network bricks have arrived, cached items would be stale and
                        // duplicate them, so the cached result is discarded.
                        if (!CollectionUtils.isEmpty(mDataBricks)) {
                            TimeTracker.getInstance().trackSilently("cache request brick is not empty duration:[" + (System.currentTimeMillis() - start) + "]");
                            return;
                        }
                        try {
                            // Leaves the loading page, appends the cached items and re-enables
                            // load-more. Any exception is only printed, so a failure here leaves
                            // the list as it was.
                            notifyLoadingState(LoadingPager.STATE.SUCCEED);
                            mDataObjects.addAll(itemModels);
                            loadMoreExpandWrapper.notifyDataSetChanged();
                            loadMoreExpandWrapper.setLoadFinished(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        reportProcessNode(-1);
                        if (!reported()) {
                            reportPV(1);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Offline, it calls the refresh layout's g and h, shows a network error toast and sends no
     * request. Otherwise brick pages are requested until isHomeBricksLoadComplete holds, and only
     * then the mid-nav section.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils2.isConnected()) {
            mRefreshLayout.g();
            mRefreshLayout.h();
            ToastUtils2.showLongToast(R.string.net_error);
            return;
        }
        if (isHomeBricksLoadComplete()) {//如果大网格已经加载完毕
            loadHomeMidNavData();
        } else {//如果大网格没有加载完毕
            loadHomeBricks();
        }
        // Appending items can change the staggered layout, so span assignments are recalculated.
        mManager.invalidateSpanAssignments();
    }

    /**
     * A double tap on the bottom tab scrolls back while the list can still move up; once it is at
     * the top, the tap starts a refresh instead.
     */
    @Override
    public void onBottomDoubleClick() {
        if (mRecyclerView == null) return;
        if (mRecyclerView.canScrollVertically(-1)) {//还能向上滑动.
            backToTop();
        } else {//不能向上继续滑动
            if (mRefreshLayout != null) mRefreshLayout.autoRefresh(0, 250, 1f);
        }
    }

    /**
     * Sets up the refresh layout, then the adapter (stable ids, sharing mDataObjects) wrapped by
     * the load-more wrapper, a two-column vertical staggered manager without gap handling, and a
     * list with no item animator. The listeners and consumers stored by the public setters are
     * read here, so those setters only take effect if called before createSuccessView.
     */
    private void initData() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setRefreshHeader(new BearAnimationHeadLayout(getContext()));
        mRefreshLayout.a(false);
        mRefreshLayout.h(true);
        mRefreshLayout.d(false);
        mRefreshLayout.f(false);
        mRefreshLayout.c(false);
        mRefreshLayout.g(false);
        mAdapter = new HomePageAdapter();
        mAdapter.setHaveSkin(isHaveSkin);
        mAdapter.setPage(this);
        mAdapter.setHasStableIds(true);
        mAdapter.setDataOnly(mDataObjects);
        loadMoreExpandWrapper = new LoadMoreExpandWrapper(mAdapter);
        loadMoreExpandWrapper.setOnLoadMoreListener(this);
        loadMoreExpandWrapper.setLoadMoreEnabled(true);
        loadMoreExpandWrapper.setErrorType(4);
        loadMoreExpandWrapper.setNoMoreType(1);
        mManager = new MyStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL);
        mManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        StaggerGoodsDecoration decoration = new StaggerGoodsDecoration();
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(loadMoreExpandWrapper);
        mRecyclerView.setItemAnimator(null);

        // The back-to-top helper drives the mBackTop button for this list, and onBackToTopListener
        // is copied in at this point.
        backTopHelper = RecyclerBackTopHelper.create(mBackTop, mRecyclerView, true);
        backTopHelper.setBackToTopListener(onBackToTopListener);

        mBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTop();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Whenever scrolling comes to rest at the very top, the background offset is set
                // back to 0 to re-anchor it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    if (imgViewerWrapper != null)
                        imgViewerWrapper.setScrollOffset(0);
                }
                // Scroll state changes are passed to the adapter as well.
                if (mAdapter != null) {
                    mAdapter.scrollStateChange(newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each vertical scroll delta is forwarded so the background moves with the list.
                if (imgViewerWrapper != null) {
                    imgViewerWrapper.onListScrolled(dy);
                }
            }
        });
        // Moves the background with the pull-down header and forwards refresh events to
        // HighLightHelper.
        mRefreshLayout.a(new PullDownOffsetListener());
        stickyTabWrapper.setOnFirstVisibleItemChangeListener(listener);
        nestedRecyclerDispatcherLayout.setChildRecycler(mRecyclerView);
        if (nestedScrollConsumer != null) {
            nestedRecyclerDispatcherLayout.addScrollListener(nestedScrollConsumer);
        }

        TimeTracker.getInstance().trackSilently(getClass().getSimpleName() + " init data done");

        // HighLightHelper is a singleton, so binding it here points its reporting and refresh
        // handling at this page.
        HighLightHelper.getInstance().setReportContext(this);
        HighLightHelper.getInstance().bindRefreshLayout(mRefreshLayout);

        listSkinHelper.attachAdapter(mAdapter);
        listSkinHelper.attachRecyclerView(mRecyclerView);
        listSkinHelper.attachBackground(imgViewerWrapper);
    }

    /**
     * Broadcasts an Intent with action "HomeFrgt" and the "what" extra 10025 to the activity
     * context, scrolls the adapter's inner list to the top, then lets the helper scroll the main
     * list.
     */
    private void backToTop() {
        Intent intent = new Intent("HomeFrgt");
        intent.putExtra("what", 10025);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
        if (mAdapter != null) mAdapter.innerListScrollToTop();
        backTopHelper.backToTopClicked();
    }

    private void startAutoPlay() {
        if (mAdapter != null && mAdapter.getBanner() != null) {
            mAdapter.getBanner().startAutoPlay();
        }
    }

    private void stopAutoPlay() {
        if (mAdapter != null && mAdapter.getBanner() != null) {
            mAdapter.getBanner().stopAutoPlay();
        }
    }

    /**
     * Calls the layout's i(true) first. Offline, it calls m and l, shows a toast and keeps the
     * current data. Otherwise load-more is marked finished so it stays idle, and the whole feed
     * reloads.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.i(true);
        if (!NetworkUtils2.isConnected()) {
            refreshlayout.m();
            refreshlayout.l();
            ToastUtils2.showLongToast(R.string.net_error);
            return;
        }
        count = 0;
        loadMoreExpandWrapper.setLoadFinished(true);
        refreshHomeBricks();
    }

    @Override
    public void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // Reloads when the fragment becomes visible and HomeModel reports that data has changed
        // since loadHomeDataTime; each time it becomes visible, a request-start time is also
        // recorded for the pending first-load timing.
        if (isVisible && HomeModel.getInstance().hasCheckHomeDataUpdate(loadHomeDataTime)) { // 可见且数据过期
            onRefresh(mRefreshLayout);
        }
        if (isVisible) {
            reportRequestStartNode();
        }
    }

    /**
     * Retry from the error page: go back to the loading state and reload everything.
     */
    @Override
    public void loadRetry() {
        notifyLoadingState(LoadingPager.STATE.LOADING);
        refreshHomeBricks();
    }

    private void refreshHomeBricks() {
        refreshHomeBricks(false);
    }

    /**
     * Resets every paging field, stamps the refresh time and drops any held mid-nav response. It
     * then starts the brick chain, the mid-nav request and the float request. fromCache is true
     * only for the first load from onLazyLoad, where the PV report is skipped.
     */
    private void refreshHomeBricks(boolean fromCache) {
        listOffset = "0";
        ctx = "";
        listCountOffset = 0;
        listUseOneLineStyle = null;
        brickOffset = "0";
        listSum = 0;
        loadBrickNum = 0;
        count = 0;
        loadHomeDataTime = System.currentTimeMillis();
        homeMidNavResponse = null;
        // Disposing the previous requests stops late responses from an earlier refresh from
        // appending to the list that was just reset. The mid-nav flag is cleared only when a
        // mid-nav request was actually disposed.
        if (brickRequestDisposable != null && !brickRequestDisposable.isDisposed()) {
            brickRequestDisposable.dispose();
            brickRequestDisposable = null;
        }
        if (midNavRequestDisposable != null && !midNavRequestDisposable.isDisposed()) {
            midNavRequestDisposable.dispose();
            midNavRequestDisposable = null;
            isNavRequestOnGoing = false;
        }
        if (!fromCache) reportPV(1);
        loadHomeBricks();
        // featureStr is captured before loadHomeMidNavData runs, so its login-state check compares
        // against the state at this refresh.
        featureStr = getFeatureStr();
        loadHomeMidNavData();

        loadHomeFloats();
    }

    /**
     * Requests one brick page at brickOffset; on success the handler may chain the next page by
     * calling this method again.
     */
    private void loadHomeBricks() {
        if (brickRequestDisposable != null && !brickRequestDisposable.isDisposed()) {
            brickRequestDisposable.dispose();
            brickRequestDisposable = null;
        }
        brickRequestDisposable = presenter.requestHomeBricks(getContext(), this, brickOffset).subscribe(new Consumer<BrickResponse>() {
            @Override
            public void accept(final BrickResponse response) throws Exception {
                // A null response or a non-zero code goes to the same error handling as a failed
                // request.
                if (response == null || response.getCode() != 0) {
                    onBrickRequestError(response == null ? "empty response" : response.getMessage());
                    return;
                }
                if (mRefreshLayout.i()) mRefreshLayout.g();
                // With no data, the first page clears the list. With the offset back at "0",
                // isHomeBricksLoadComplete stays false while fewer than two pages are counted, so
                // the mid-nav call here only fetches and holds its response.
                if (response.data == null) {
                    if (loadBrickNum == 0) {
                        mDataObjects.clear();
                        mDataBricks.clear();
                    }
                    brickOffset = "0";
                    loadMoreExpandWrapper.notifyDataSetChanged();
                    loadMoreExpandWrapper.setLoadFinished(false);
                    loadHomeMidNavData();
                    return;
                }
                // An absent brick list is normalized to an empty one, so caching and processing
                // need no null checks.
                if (response.data.bricks == null) response.data.bricks = new ArrayList<>();
                reportPV(1);
                reportProcessNode(1);
                // Only the first page is cached. The cache gets its own copy of the list, taken
                // before initSkin runs on each non-null brick.
                if (loadBrickNum == 0) {
                    HomeDataCache cache = new HomeDataCache();
                    cache.pageInfo = getCurrentPageInfo();
                    cache.bricks = new ArrayList<>(response.data.bricks);
                    CacheManager.getInstance().save(BRICK_CACHE_DATA, cache);
                    for (BrickResponse.Brick brick : response.data.bricks) {
                        if (brick == null) continue;
                        brick.initSkin();
                    }
                }

                presenter.buildBrickProcess(response.data.bricks, SOURCE_NET)
                        .subscribe(new ARequestObserver<List<BrickResponse.Brick>>() {
                            @Override
                            protected void handleData(List<BrickResponse.Brick> data) {
                                // The list is cleared here, after the first page has been
                                // processed, not when the request starts, so the old items stay
                                // visible until the new ones are ready.
                                if (loadBrickNum == 0) {
                                    mDataObjects.clear();
                                    mDataBricks.clear();
                                }
                                BrickDataProcessor.handleBrick(mDataObjects, data, listSkinHelper);
                                mDataBricks.addAll(data);
                                loadMoreExpandWrapper.notifyDataSetChanged();
                                // Search suggestion words from the response are posted through
                                // EventCenter under "event_recommend_search".
                                if (response.data.search_wheel_words != null && response.data.search_wheel_words.length > 0) {
                                    EventCenter.getInstance().post("event_recommend_search", response.data.search_wheel_words);
                                }

                                // The red envelope is set only from the float item of the first
                                // page.
                                if (loadBrickNum == 0) {
                                    setRedbagVisible(response.data.float_item);
                                }
                                // Worked example: page 1 returns offset "20", loadBrickNum goes
                                // 0→1, and since 1 < 2 load-more reopens and page 2 is requested
                                // at once. If page 2 returns "", load-more closes and the mid-nav
                                // section loads. If page 2 returns "40", loadBrickNum reaches 2,
                                // load-more closes and the mid-nav load waits for
                                // onLoadMoreRequested.
                                brickOffset = response.data.offset;
                                loadBrickNum++;
                                if (TextUtils.isEmpty(brickOffset)) {
                                    loadMoreExpandWrapper.setLoadFinished(true);
                                    //请求大网格完毕,加载Tab列表
                                    loadHomeMidNavData();
                                } else {
                                    if (loadBrickNum < maxPageOfBrick) {
                                        loadMoreExpandWrapper.setLoadFinished(false);
                                        loadHomeBricks();
                                    } else {
                                        loadMoreExpandWrapper.setLoadFinished(true);
                                    }
                                }
                                notifyLoadingState(LoadingPager.STATE.SUCCEED);
                            }

                            @Override
                            protected void handleError(String msg, int code) {
                                super.handleError(msg, code);
                            }
                        });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed network request also clears netFirst, so a later success no longer logs
                // first-network timing.
                onBrickRequestError(throwable.getMessage());
                if (netFirst) {
                    netFirst = false;
                }
            }
        });
    }

    /**
     * netFirst and cacheFirst stay true until the first network or cache render is timed, so each
     * is logged at most once; errorFlag limits the error event to one; requestStartTime stays -1
     * until reportRequestStartNode runs.
     */
    private boolean netFirst = true;
    private boolean cacheFirst = true;
    private boolean errorFlag = true;
    private long requestStartTime = -1;

    /**
     * Node 0 means cache render, 1 means network render, and anything else means a cache failure.
     * The interval is added only after a start time has been recorded. The error event is sent
     * only while neither first render has been logged, and at most once; changePageStatus gets
     * false for cache and true for network.
     */
    private void reportProcessNode(int node) {
        if (node == 0) {
            if (cacheFirst) {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("event", "resume_finish");
                params.put("source", "cache");
                if (requestStartTime > 0)
                    params.put("interval_duration", (System.currentTimeMillis() - requestStartTime) + "");
                TimeTracker.getInstance().trackInterval(PROCESS_INDEX_V2, getContext(), params);
                cacheFirst = false;
            }
            changePageStatus(false);
        } else if (node == 1) {
            if (netFirst) {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("event", "resume_finish");
                params.put("source", "net");
                if (requestStartTime > 0)
                    params.put("interval_duration", (System.currentTimeMillis() - requestStartTime) + "");
                TimeTracker.getInstance().trackInterval(PROCESS_INDEX_V2, getContext(), params);
                netFirst = false;
            }
            changePageStatus(true);
        } else {
            if (!netFirst || !cacheFirst) return;
            if (errorFlag) {
                TimeTracker.getInstance().trackWithEvent(PROCESS_INDEX_V2, getContext(), "resume_error");
                errorFlag = false;
            }
        }
    }

    /**
     * Records the start time only while a first render is still unlogged; reportProcessNode
     * measures interval_duration from this value.
     */
    private void reportRequestStartNode() {
        if (netFirst || cacheFirst) {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("event", "resume_start");
            TimeTracker.getInstance().trackInterval(PROCESS_INDEX_V2, getContext(), params);
            requestStartTime = System.currentTimeMillis();
        }
    }

    /**
     * With no items shown, the whole page switches to the error state; otherwise a toast keeps the
     * existing content visible. Load-more is closed in both cases.
     */
    private void onBrickRequestError(String errorMsg) {
        TimeTracker.getInstance().trackError("brick_error", errorMsg);
        if (CollectionUtils.isEmpty(mDataObjects)) {
            notifyLoadingState(LoadingPager.STATE.ERROR);
        } else {
            ToastUtils2.showShortToast("网络加载错误，请重试");
        }
        if (mRefreshLayout.i()) mRefreshLayout.g();

        loadMoreExpandWrapper.setLoadFinished(true);
    }

    /**
     * Examples: one page done with offset "" gives true; one page done with offset "20" gives
     * false; two pages done gives true whatever the offset.
     */
    private boolean isHomeBricksLoadComplete() {
        return loadBrickNum >= maxPageOfBrick || TextUtils.isEmpty(brickOffset);
    }

    /**
     * Copies a goods entity field by field into a brick item and returns null for a null entity.
     * An empty posid falls back to the given one. The mark text comes from the first entry in
     * marks, and that entry's style is used only when the entity's own mark_style is 0, e.g.
     * mark_style 0 with marks[0].style 3 gives 3.
     */
    private BrickConfModel.Item processGoods(GeneralGoodsEntity entity, String posid) {
        if (entity == null) return null;
        BrickConfModel.Item item = new BrickConfModel.Item();
        item.goods_id = entity.goods_id;
        item.goods_name = entity.goods_name;
        item.short_name = entity.short_name;
        item.thumb_url = entity.thumb_url;
        item.hd_thumb_url = entity.hd_thumb_url;
        item.event_type = entity.event_type;
        item.market_price = entity.market_price;
        item.min_group_price = entity.min_group_price;
        item.min_normal_price = entity.min_normal_price;
        item.min_price = entity.min_price;
        item.sales = entity.sales;
        item.sales_text = entity.sales_text;
        item.mall_id = entity.mall_id;
        item.money_types = entity.money_types;
        item.min_normal_coin = entity.min_normal_coin;
        item.min_normal_diamond = entity.min_normal_diamond;
        item.footnote = entity.footnote;
        item.tags = entity.tags;
        item.sold_out = entity.sold_out;
        item.coupon_mark = entity.coupon_mark;
        item.mark_style = entity.mark_style;
        item.avatars = entity.avatars;
        item.reward_mark = entity.reward_mark;
        item.recommend = entity.recommend;
        item.posid = entity.posid;
        item.tdata = entity.tdata;
        if (TextUtils.isEmpty(item.posid)) item.posid = posid;
        item.mall_mark = entity.mall_mark;
        item.promotion_mark = entity.promotion_mark;
        item.marks = entity.marks;
        MarkModel markModel = CollectionUtils.isEmpty(entity.marks) ? null : entity.marks.get(0);
        String mark = null;
        if (markModel != null) {
            mark = markModel.text;
        }
        if (item.mark_style == 0) {
            item.mark_style = markModel != null ? markModel.style : 0;
        }
        item.mark = mark;
        item.marks_front = entity.marks_front;
        item.marks_back = entity.marks_back;
        item.prime_min_price = entity.prime_min_price;
        item.prime_discount_mark = entity.prime_discount_mark;
        return item;
    }

    /**
     * homeMidNavResponse holds a mid-nav response that arrived before the bricks finished, stamped
     * with timeMidNavLoad; isNavRequestOnGoing stops a second mid-nav request while one is
     * running.
     */
    private Disposable midNavRequestDisposable;
    Disposable loadFloatsDisposable;
    private HomeMidNavResponse homeMidNavResponse;
    private long timeMidNavLoad;
    private boolean isNavRequestOnGoing = false;

    /**
     * Skips the call while a request is running. It discards a held response older than a minute
     * or taken under a different login state, then either replays the held response, when the
     * bricks are complete, or starts a new request.
     */
    private void loadHomeMidNavData() {
        if (isNavRequestOnGoing) return;
        if (homeMidNavResponse != null && System.currentTimeMillis() - timeMidNavLoad > 60 * 1000) {//缓存保质数据,超过1分钟废弃数据
            homeMidNavResponse = null;
        }
        if (!TextUtils.equals(featureStr, getFeatureStr())) {//登录前获取结果,登录后失效后进行请求
            homeMidNavResponse = null;
        }
        // The sticky tab is reset on each call, before any new tab data is added.
        if (stickyTabWrapper != null) stickyTabWrapper.reset();
        // The held response is replayed only once the bricks are complete; it is used once and
        // then dropped, and no request is sent.
        if (isHomeBricksLoadComplete()) {
            if (homeMidNavResponse != null && homeMidNavResponse.getCode() == 0) {
                processMidNavData(homeMidNavResponse);
                homeMidNavResponse = null;
                loadMoreExpandWrapper.setLoadFinished(false);
                return;
            }
        }
        // The flag is set before subscribing and cleared in both callbacks, as well as in
        // refreshHomeBricks and onDestroy when the request is disposed.
        isNavRequestOnGoing = true;
        midNavRequestDisposable = homeRequest.getMidNavData(PageReportHelper.addHeaders(null, HomePageFragment.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeMidNavResponse>() {
                    @Override
                    public void accept(HomeMidNavResponse response) throws Exception {
                        // If the bricks are already complete, the result is shown at once and the
                        // page leaves the loading state; if not, a successful result is only held
                        // with its time stamp until a later call replays it.
                        if (isHomeBricksLoadComplete()) {
                            notifyLoadingState(LoadingPager.STATE.SUCCEED);//加载完毕
                            if (mRefreshLayout.i()) mRefreshLayout.g();
                            if (response != null && response.getCode() == 0) {
                                processMidNavData(response);
                                loadMoreExpandWrapper.setLoadFinished(false);
                            }
                        } else if (response != null && response.getCode() == 0) {
                            timeMidNavLoad = System.currentTimeMillis();
                            homeMidNavResponse = response;
                        }
                        isNavRequestOnGoing = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, an empty list switches to the error page; otherwise a toast
                        // keeps the content. Load-more closes and the in-flight flag is cleared so
                        // a later call can try again.
                        if (mRefreshLayout.i()) mRefreshLayout.g();
                        if (CollectionUtils.isEmpty(mDataObjects)) {
                            notifyLoadingState(LoadingPager.STATE.ERROR);
                        } else {
                            ToastUtils2.showShortToast("网络加载错误，请重试");
                        }
                        loadMoreExpandWrapper.setLoadFinished(true);
                        isNavRequestOnGoing = false;
                    }
                });
    }

    /**
     * Adds the tab strip and pager to the end of the list only once; if either model is already in
     * mDataObjects it returns, so repeated load-more calls add no duplicates.
     */
    private void processMidNavData(HomeMidNavResponse response) {
        if (response == null || response.data == null || CollectionUtils.isEmpty(response.data.navs))
            return;
        for (Object mDataObject : mDataObjects) {
            if (mDataObject instanceof HomeNavModel || mDataObject instanceof HomeVPModel) {
                return;//已经有了,不添加
            }
        }
        HomeNavModel homeNavModel = new HomeNavModel();
        homeNavModel.tabs = new ArrayList<>();
        HomeVPModel homeVPModel = new HomeVPModel();
        homeVPModel.data = new ArrayList<>();
        for (HomeMidNavResponse.DataNav dataNav : response.data.navs) {
            // Navs without items are skipped, so the tabs and pager pages stay in step with each
            // other.
            if (dataNav == null || CollectionUtils.isEmpty(dataNav.items)) continue;
            HomeNavModel.Data navData = new HomeNavModel.Data();
            navData.topText = dataNav.label;
            navData.bottomText = dataNav.desc;
            navData.topImageUrl = dataNav.image;
            navData.topImgRatio = dataNav.image_ratio;
            homeNavModel.tabs.add(navData);

            HomeVPModel.Data vpData = new HomeVPModel.Data();
            vpData.list_style = dataNav.list_style;
            vpData.offset = dataNav.offset;
            vpData.goodsList = dataNav.items;
            vpData.value = dataNav.value;
            vpData.navName = dataNav.label;
            homeVPModel.data.add(vpData);
        }
        // Example: a single valid nav adds no tab strip, but its end tag and pager are still added
        // below.
        if (homeNavModel.tabs.size() > 1) {//大于一个才加入
            mDataObjects.add(homeNavModel);
        }
        if (!CollectionUtils.isEmpty(homeVPModel.data)) {
            mDataObjects.add(new BrickResponse.BrickEndTag(null, 2));
            mDataObjects.add(homeVPModel);
        }
        loadMoreExpandWrapper.notifyDataSetChanged();
    }

    /**
     * featureStr is the getFeatureStr value taken at the last refresh; homeListBgPath is the skin
     * share link read in onCreate.
     */
    private String featureStr;
    private String homeListBgPath;

    /**
     * The string concatenation belongs only to the else branch: when logged in, this returns uid_h
     * alone; when logged out, it returns the feature string, or "" if that is empty.
     */
    private String getFeatureStr() {
        String featureString = FeatureManager.getInstance().getFeatureString();
        return LoginAndRefreshTokenModel.getInstance().getIsLogin() ?
                LoginAndRefreshTokenModel.getInstance().getUid_h() : "" + (TextUtils.isEmpty(featureString) ? "" : featureString);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected boolean isNeedAutoProcess() {
        return false;
    }

    /**
     * The listener is handed to stickyTabWrapper in initData, so it must be set before
     * createSuccessView runs.
     */
    public void setFirstVisibleItemChangeListener(StickyTabRecyclerViewWrapper.OnFirstVisibleItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The float item is stored in the envelope's tag, where addFloatIcon's click reads it back;
     * null hides the envelope. The envelope is shown, and its impression reported, only while the
     * float image is gone, but its image and click are bound anyway so it works when shown later.
     */
    public void setRedbagVisible(BrickResponse.FloatItem floatItem) {
        mRedEnvelope.setTag(R.id.redbag, floatItem);
        if (floatItem == null) {
            mRedEnvelope.setVisibility(View.GONE);
        } else {
            if (sfloat.getVisibility() == View.GONE) {
                mRedEnvelope.setVisibility(View.VISIBLE);
                ReportDataUtils.reportImpression(this, "billboard.float", PageReportHelper.normalizeUri(floatItem.icon_url), floatItem.tdata, null);
            }
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.ic_default);
            Glide.with(MainApp.getContext()).load(floatItem.icon_url).apply(options).into(mRedEnvelope);
            mRedEnvelope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2
                            .forUrl(floatItem.link)
                            .withPageReporter(HomePageFragment.this)
                            .withRefPosId(floatItem.tdata)
                            .withRefPageId("float")
                            .navigate(v.getContext());
                }
            });
        }
    }

    private RecyclerBackTopHelper.OnBackToTopListener onBackToTopListener;
    private RecyclerBackTopHelper backTopHelper;


    private boolean isHaveSkin;
    private ShareDataProvider skinManager;
    private int cachePageInfoHashCode;

    /**
     * Lays out each child as usual; with a skin enabled it then looks up the item at the child's
     * adapter position, only when that position falls inside mDataObjects.
     */
    private class MyStaggeredManager extends StaggeredLayoutManagerWrapper {

        public MyStaggeredManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public void layoutDecoratedWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
            super.layoutDecoratedWithMargins(child, left, top, right, bottom);
            if (!isHaveSkin) {
                return;
            }
            int measuredHeight = child.getMeasuredHeight();
            int layoutPosition = getPosition(child);
            if (CollectionUtils.isEmpty(mDataObjects)
                    || layoutPosition >= mDataObjects.size()) {
                return;
            }
            ItemModel lookUp = mDataObjects.get(layoutPosition);

        }
    }

    /**
     * Pull and release offsets move the skin background so it follows the header; a refresh clears
     * highlights, and state changes are passed to HighLightHelper.
     */
    private class PullDownOffsetListener extends SimpleMultiPurposeListener {

        @Override
        public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
            moveBgWithRv(offset);
        }

        @Override
        public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
            super.onHeaderReleasing(header, percent, offset, headerHeight, extendHeight);
            moveBgWithRv(offset);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            HighLightHelper.getInstance().clearHighLight();
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            super.onStateChanged(refreshLayout, oldState, newState);
            HighLightHelper.getInstance().onRefreshStateChanged(refreshLayout, oldState, newState);
        }
    }

    /**
     * Used as the background's top margin only when the layout params support margins, e.g. a
     * header pulled 120 px down puts the background 120 px lower.
     */
    private void moveBgWithRv(int offset) {
        ViewGroup.LayoutParams bgLayoutParams = imgViewerWrapper.getLayoutParams();
        if (bgLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) bgLayoutParams).topMargin = offset;
            imgViewerWrapper.requestLayout();
        }
    }

    /**
     * Read only by initData, so it must be set before createSuccessView.
     */
    public void setNestedScrollConsumer(ScrollDispatcherLayout.NestedScrollListener nestedScrollConsumer) {
        this.nestedScrollConsumer = nestedScrollConsumer;
    }

    /**
     * Copied into the back-to-top helper in initData, so it must be set before createSuccessView.
     */
    public void setOnBackToTopListener(RecyclerBackTopHelper.OnBackToTopListener onBackToTopListener) {
        this.onBackToTopListener = onBackToTopListener;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

    }

    /**
     * Reporter handed to the float views: every call goes to the fragment except resource
     * impressions, which go through this object's own ExposureReporter with the fragment as the
     * page.
     */
    private PageReporter ignoreCachePage = new PageReporter() {
        ExposureReporter resImpReportHelper = new ExposureReporter();

        @Override
        public void reportPV(int partial) {
            HomePageFragment.this.reportPV(partial);
        }

        @Override
        public PageInfo getPageInfo() {
            return HomePageFragment.this.getPageInfo();
        }

        @Override
        public String getRefPosId() {
            return HomePageFragment.this.getRefPosId();
        }

        @Override
        public String getRefTData() {
            return HomePageFragment.this.getRefTData();
        }

        @Override
        public PageInfo getRefPageInfo() {
            return HomePageFragment.this.getRefPageInfo();
        }

        @Override
        public void reportResImp(ResImp resImp) {
            resImpReportHelper.report(HomePageFragment.this, resImp);
        }

        @Override
        public void interceptReportResImp(ResImp resImp) {
            HomePageFragment.this.interceptReportResImp(resImp);
        }

        @Override
        public void bindPVContainer(PVContainer container) {
            HomePageFragment.this.bindPVContainer(container);
        }
    };


    @Override
    public void reportResImp(ResImp resImp) {
        super.reportResImp(resImp);
    }

    /**
     * Cancels the previous float request and fetches the floats, bound to the fragment until
     * DESTROY. Each template is parsed into a react bean on the io thread; on the main thread,
     * floatWrapper is cleared and refilled with one ReactView per float pinned to its top or
     * bottom edge.
     */
    public void loadHomeFloats() {
        if (homeRequest == null)
            return;
        if (loadFloatsDisposable != null && !loadFloatsDisposable.isDisposed()) {
            loadFloatsDisposable.dispose();
        }
        homeRequest.getFloat(PageReportHelper.addHeaders(null, HomePageFragment.this))
                .compose(this.<Response<HomeFloatEntity>>bindUntilEvent(FragmentEvent.DESTROY))
                .map(new Function<Response<HomeFloatEntity>, HomeFloatEntity>() {
                    @Override
                    public HomeFloatEntity apply(Response<HomeFloatEntity> homeFloatEntityResponse) throws Exception {
                        // An unsuccessful or empty response becomes an empty entity and then an
                        // empty list, so the subscriber clears the old floats and no error is
                        // raised.
                        if (homeFloatEntityResponse == null || !homeFloatEntityResponse.success() || homeFloatEntityResponse.getData() == null) {
                            return new HomeFloatEntity();
                        }
                        return homeFloatEntityResponse.getData();
                    }
                }).map(new Function<HomeFloatEntity, List<HomeFloatEntity.HFloat>>() {
            @Override
            public List<HomeFloatEntity.HFloat> apply(HomeFloatEntity entity) throws Exception {
                if (entity == null
                        || entity.floats == null) {
                    return Collections.emptyList();
                }
                // Template parsing runs here, on the io scheduler, so the main thread only builds
                // views.
                for (HomeFloatEntity.HFloat aFloat : entity.floats) {
                    aFloat.reactBean = ReactDataUtil.parseReactBean(aFloat.tpl, aFloat.data);
                }
                return entity.floats;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HomeFloatEntity.HFloat>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // subscribe(Observer) returns nothing, so the disposable is captured here
                        // to allow the next call to cancel this request.
                        loadFloatsDisposable = d;
                    }

                    @Override
                    public void onNext(List<HomeFloatEntity.HFloat> hFloats) {
                        long s = System.currentTimeMillis();
                        // With no list or a detached view nothing changes; an empty list still
                        // clears floats shown earlier.
                        if (hFloats == null || floatWrapper == null || getContext() == null) {
                            return;
                        }
                        floatWrapper.removeAllViews();
                        if (CollectionUtils.isEmpty(hFloats)) {
                            return;
                        }
                        for (HomeFloatEntity.HFloat aFloat : hFloats) {
                            if (aFloat == null || aFloat.reactBean == null) continue;
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            // A null pos becomes "" because switching on a null String throws; any
                            // position other than "top" or "bottom" skips the float.
                            switch (aFloat.pos == null ? "" : aFloat.pos) {
                                case "bottom":
                                    lp.gravity = Gravity.BOTTOM;
                                    break;
                                case "top":
                                    lp.gravity = Gravity.TOP;
                                    break;
                                default:
                                    continue;
                            }
                            ReactView reactView = new ReactView(getContext());
                            reactView.setPage(ignoreCachePage);
                            reactView.setPosid(aFloat.id);
                            reactView.update(aFloat.reactBean);
                            floatWrapper.addView(reactView, lp);
                            ReactReportUtil.reportReactImp(aFloat.id, ignoreCachePage, reactView, aFloat.reactBean);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed request removes every float shown earlier.
                        if (floatWrapper != null)
                            floatWrapper.removeAllViews();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * floatWrapper holds the float ReactViews; floatSpace is sized like the float icon and is the
     * view whose rectangle getFloatRect returns.
     */
    @BindView(R.id.float_wrapper)
    FrameLayout floatWrapper;
    @BindView(R.id.float_space)
    View floatSpace;
}
