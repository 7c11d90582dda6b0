/*
 * Shows a paged home feed in a two-column staggered RecyclerView inside a pull-to-refresh layout,
 * filled from a stored first page and then from network pages. createSuccessView inflates the
 * binding, sizes the floating icons, starts the first network request, wires the adapters and
 * list, and then reads the cache, which is shown only if no network items have arrived. Each
 * request sends the current offset and templateId; its response becomes a BricksPage and is
 * appended to the shared items list on the main thread. A generation counter drops responses to
 * requests started before the latest reset, and onDestroy disposes every subscription.
 */
package com.brimevex.mall.frgt.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.manager.CacheManager;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooter;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils;
import com.solrato.base.utils.SpUtils;
import com.solrato.libs.ScrollDispatcherLayout;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R;
import com.brimevex.mall.app.databinding.V3IndexBinding;
import com.brimevex.mall.business.common.event.FlashSaleStatusUpdateEvent;
import com.brimevex.mall.business.common.event.FlashSaleTabCheckEvent;
import com.brimevex.mall.business.common.event.GradientPriceStatusUpdateEvent;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.home.BottomDoubleClickCallBack;
import com.brimevex.mall.business.home.fragment.BricksRequestPresenter;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.entity.template.V3TemplateStaggeredDecoration;
import com.brimevex.mall.entity.template.V3TemplateStaggeredManager;
import com.brimevex.mall.frgt.floaticon.FloatIconModel;
import com.brimevex.mall.frgt.switcher.AIndexDispatcherFragment;
import com.brimevex.mall.frgt.switcher.ConsumerDelegate;
import com.brimevex.mall.frgt.switcher.ConsumerDelegateAware;
import com.brimevex.mall.frgt.switcher.SwitcherHelper;
import com.brimevex.mall.frgt.v3.data.BricksPage;
import com.brimevex.mall.frgt.v3.data.V3HomeCacheData;
import com.brimevex.mall.frgt.v3.data.V3HomeListResponseDTO;
import com.brimevex.mall.frgt.v3.wind.IV3WindAdapterWrapper;
import com.brimevex.mall.frgt.v3.wind.V3WindReactViewModel;
import com.brimevex.mall.frgt.v3.wind.WindAdapter;
import com.brimevex.mall.frgt.v3.wind.WindItemConverter;
import com.brimevex.mall.helper.HomeHelper;
import com.brimevex.mall.manager.FloatIconManager;
import com.brimevex.mall.manager.ManagerProvider;
import com.brimevex.mall.model.HomeModel;
import com.brimevex.mall.router.Router;
import com.brimevex.mall.store.AV3TemplateViewAdapter;
import com.brimevex.mall.template.TemplateConfig;
import com.brimevex.mall.tracker.EventTracker;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.utils.RecyclerUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.nested_recyclerview.NestedRecyclerUtils;
import com.brimevex.mall.view.skin.SkinHelper;
import com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess;
import com.report.Report;
import com.report.ReportDialog;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.obvelia.base.helper.RecyclerBackTopHelper;
import com.obvelia.base.recyclerview.StaggeredHaveNoSpaceScrollChangeListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * V3版本首页，首页内容带缓存与下拉刷新动画
 */
@Report(keyParam = "rubik", pageName = "index")
public class V3IndexFragment extends AIndexDispatcherFragment implements LoadMoreExpandWrapper.OnLoadMoreListener, BottomDoubleClickCallBack, ConsumerDelegateAware, OnRefreshLoadMoreListener {

    private static final String TAG = "dispatcher_v3_fragment";

    /**
     * 浮窗管理器
     */
    private FloatIconManager floatIconManager;

    /**
     * 上次刷新的时间
     */
    private long lastRefreshTime = Long.MAX_VALUE;

    /**
     * Outermost adapter given to the RecyclerView. It wraps the wind adapter wrapper, which wraps
     * the template adapter, so every change to items is announced through this object.
     */
    private LoadMoreExpandWrapper loadMoreWrapper;
    /**
     * Only stored by setBackTopListener and handed to backTopHelper inside setupRecyclerView, so
     * it must be set before the success view is created to reach the helper.
     */
    private RecyclerBackTopHelper.BackTopListener backTopListener;
    private RecyclerBackTopHelper backTopHelper;
    /**
     * Null until createSuccessView runs; most methods here use it without a null check, so they
     * require the success view to exist.
     */
    private V3IndexBinding binding;

    private final BricksRequestPresenter requestPresenter = new BricksRequestPresenter();
    /**
     * Every network and cache subscription is added here from its observer's onStart; onDestroy
     * disposes them so no late result reaches the views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The single list that holds the feed. The template adapter (via setDataOnly) and the wind
     * adapter are both built on this same list, so any change to it must be followed by a notify
     * call on loadMoreWrapper.
     */
    private final ArrayList<ItemModel> items = new ArrayList<>();

    /**
     * Number of non-empty pages appended since the last reset. While it is 0, the next non-empty
     * page replaces the list and the response is written to the cache.
     */
    private int pageIndex = 0;
    /**
     * -1 after a reset; cacheResponse then sets it from each response, and the next page request
     * sends it back together with offset.
     */
    private int templateId = -1;
    /**
     * Bumped on every reset of paging; responses to requests started before the reset are ignored.
     */
    private volatile int requestGeneration = 0;
    /**
     * May be null at any time; every use checks it first, so scroll events are simply not
     * forwarded while it is unset.
     */
    private ConsumerDelegate consumerDelegate;

    /**
     * Paging cursor sent with each request. It is reset to "0" by refreshBricks and by an empty
     * page, and taken from each non-empty page.
     */
    private String offset = "0";

    /**
     * Null until setupRecyclerView; its max depth feeds the "depth" entry of
     * buildCustomProcessInfo.
     */
    private V3TemplateStaggeredManager staggeredManager;

    private final SkinHelper skinHelper = new SkinHelper();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setLoadingLayoutId(R.layout.homepage_loading);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Inflated with no parent, then adjustIconSizes and setupViews use the binding. setupViews
     * starts the network request before the list is wired, but the result is observed on the main
     * thread, so it cannot be handled before this method has returned and loadMoreWrapper exists.
     */
    @Override
    protected View createSuccessView() {
        binding = DataBindingUtil.bind(LayoutInflater.from(getContext()).inflate(R.layout.fragment_v3_index, null, false));

        adjustIconSizes();

        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Disposal comes first so that pending network or cache results are never delivered after
        // the fragment is gone.
        disposables.dispose();
        super.onDestroy();
        // A zero refresh time is what onVisibleChange passes to HomeModel on a later visibility
        // change, instead of the last real refresh time.
        lastRefreshTime = 0;
        pageIndex = 0;
        if (floatIconManager != null) {
            floatIconManager.release();
        }
    }

    @Override
    public void onVisibleChange(boolean visible) {
        LogUtils.debug(TAG, "onVisibleChange:[" + visible + "," + System.currentTimeMillis() + "," + this.toString() + "]");
        super.onVisibleChange(visible);
        // lastRefreshTime is Long.MAX_VALUE until the first refresh and the current time after
        // each refresh; HomeModel decides from it whether the shown data is out of date.
        if (visible && HomeModel.getInstance().hasCheckHomeDataUpdate(lastRefreshTime)) {
            onRefresh(binding.refreshLayout);
        }
        if (visible) {
            showFirstGuide();
        }
    }

    @Override
    public void loadRetry() {
        // Shows the loading state and then starts over from the first page with paging reset.
        notifyLoadingState(LoadingPager.STATE.LOADING);
        reloadBricks();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline, the layout's refresh is ended and a toast is shown without touching items or
        // paging. Online, load-more is re-enabled and paging restarts from the first page.
        LogUtils.debug(TAG, "onRefresh:[" + refreshLayout + "]");
        refreshLayout.i(true);
        if (!NetworkUtils.isConnected()) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils.show(getString(R.string.net_error));
            return;
        }
        loadMoreWrapper.setLoadMoreEnabled(true);
        reloadBricks();
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            binding.refreshLayout.g();
            binding.refreshLayout.h();
            ToastUtils.show(getString(R.string.net_error));
            return;
        }
        loadBricks();
    }

    /**
     * When the list can still scroll up, a double tap scrolls to the top. Already at the top, it
     * starts a refresh with no delay, a 250 ms animation and a drag rate of 1.
     */
    @Override
    public void onBottomDoubleClick() {
        if (binding.recyclerView == null) {
            return;
        }
        boolean canScrollVertically = binding.recyclerView.canScrollVertically(-1);
        if (canScrollVertically) {
            scrollToTop();
        } else if (binding.refreshLayout != null) {
            binding.refreshLayout.autoRefresh(0, 250, 1f);
        }
    }

    /**
     * The first network load starts before the list is wired and skips the page-view report. The
     * cache is read last, and its page is dropped if network items arrived first.
     */
    private void setupViews() {
        refreshBricks(true);
        setupRecyclerView();
        loadCache();
    }

    private void setupRecyclerView() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(this);
        binding.refreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
        binding.refreshLayout.a(false);
        binding.refreshLayout.o(true);
        binding.refreshLayout.e(false);
        binding.refreshLayout.f(false);
        binding.refreshLayout.d(false);
        binding.refreshLayout.h(false);
        binding.refreshLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_F0F0F0));

        // Adapter chain, from inside out: the template adapter, the wind wrapper and then the
        // load-more wrapper. Stable ids are on, and the template adapter works directly on the
        // shared items list.
        AV3TemplateViewAdapter adapter = new AV3TemplateViewAdapter();
        adapter.setFragment(this);
        adapter.setHasStableIds(true);
        adapter.setDataOnly(this.items);

        WindAdapter windAdapter = new WindAdapter(binding.recyclerView, this, items);
        IV3WindAdapterWrapper adapterWrapper = new IV3WindAdapterWrapper(windAdapter, new WindItemConverter<ItemModel>() {

            @Override
            public V3WindReactViewModel toReactViewModel(final Object data) {
                V3WindReactViewModel modal = null;
                if (data instanceof V3WindReactViewModel) {
                    modal = (V3WindReactViewModel) data;
                }
                return modal;
            }

            @Override
            public String getGoodsId(Object data) {
                // A goods id comes back only for an ItemModel whose view type is 12 and that is
                // also a GeneralGoodsEntity; every other item gives null.
                if (data instanceof ItemModel && (((ItemModel) data).getViewType() == 12) && data instanceof GeneralGoodsEntity) {
                    GeneralGoodsEntity goods = (GeneralGoodsEntity) data;
                    return goods.goods_id;
                }
                return null;
            }
        });
        adapterWrapper.wrapAdapter(adapter);

        // The footer sits below the list and spans one column. Reaching it calls
        // onLoadMoreRequested on this fragment, but only while load-more is enabled.
        loadMoreWrapper = new LoadMoreExpandWrapper(adapterWrapper);
        LoadMoreFooter footer = new LoadMoreFooter(this.getContext());
        loadMoreWrapper.setLoadMoreView(footer);
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setLoadMoreEnabled(true);
        loadMoreWrapper.setPreloadItemCount(4);
        loadMoreWrapper.setFooterSpan(1);

        staggeredManager = new V3TemplateStaggeredManager(getContext(), 2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops StaggeredGridLayoutManager from moving items between the two
        // columns to close gaps after scrolling.
        staggeredManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        V3TemplateStaggeredDecoration staggeredItemDecoration = new V3TemplateStaggeredDecoration(getContext());
        binding.recyclerView.addItemDecoration(staggeredItemDecoration);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(staggeredManager);

        binding.recyclerView.setAdapter(loadMoreWrapper);
        binding.recyclerView.addOnScrollListener(new StaggeredHaveNoSpaceScrollChangeListener());
        // With no item animator, full-list and range-insert notifications redraw without change
        // animations.
        binding.recyclerView.setItemAnimator(null);

        backTopHelper = RecyclerBackTopHelper.attach(binding.backTop, binding.recyclerView, true);
        RecyclerUtils.bindData(binding.recyclerView, adapter.getData());
        backTopHelper.setBackTopListener(backTopListener);
        binding.backTop.setOnClickListener(this::onBackTopClicked);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // onScrolled moves the header background by every dy. When scrolling stops at the
                // very top, the offset is set back to 0 so no leftover drift remains.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    binding.headerBackground.setOffset(0);
                }
                // The scrolled distance is sent to the consumer delegate on every scroll state
                // change, not on every scrolled pixel.
                int slideDistance = NestedRecyclerUtils.getScrolledDistance(recyclerView);
                if (consumerDelegate != null) {
                    consumerDelegate.onScrollDistanceChanged(slideDistance);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                binding.headerBackground.offsetBy(dy);
            }
        });

        // The header background follows the pull of the refresh header, and refresh events are
        // passed on to HomeHelper.
        binding.refreshLayout.a(new HeaderRefreshListener());
        bindScrollConsumer();

        LogUtils.debug(TAG, getClass().getSimpleName() + " init data done");
        HomeHelper.getInstance().register(this);
        HomeHelper.getInstance().bindRefreshLayout(binding.refreshLayout);

        skinHelper.bindAdapter(adapter);
        skinHelper.bindRecyclerView(binding.recyclerView);
        skinHelper.bindHeader(binding.headerBackground);
    }

    private void onBackTopClicked(View view) {
        scrollToTop();
    }

    /**
     * Can be called before or after bindScrollConsumer; the listeners read the field on each
     * event, so a delegate set later still gets scroll events.
     */
    @Override
    public void setConsumerDelegate(ConsumerDelegate delegate) {
        LogUtils.debug(TAG, "home V3 set consumer delegate:[" + delegate + "][" + this + "]");
        this.consumerDelegate = delegate;
    }

    /**
     * Requires the binding. Nested scrolls of the RecyclerView are routed through the dispatcher
     * layout to whatever delegate is set at that moment.
     */
    public void bindScrollConsumer() {
        LogUtils.debug(TAG, "set nest scroll consumer [" + consumerDelegate + "]");
        binding.scrollDispatcher.setScrollTarget(binding.recyclerView);
        binding.scrollDispatcher.setConsumeListener(new ScrollDispatcherLayout.ConsumeListener() {
            @Override
            public void consume(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
                if (consumerDelegate != null) {
                    consumerDelegate.consume(target, dx, dy, consumed, type);
                }
            }

            @Override
            public void onStopScroll(@NonNull View target, int type) {
                if (consumerDelegate != null) {
                    consumerDelegate.onStopScroll(target, type);
                }
            }
        });
    }

    private void reloadBricks() {
        refreshBricks(false);
    }

    /**
     * Resets paging and bumps requestGeneration before loading, so a response to an older request
     * is dropped. Example: request A starts at generation 3, then a pull to refresh makes it 4 and
     * starts B. When A returns, the map step skips caching and handleData returns early. init is
     * true only for the first load, which skips the page-view report here. The float manager is
     * fetched again on every refresh.
     */
    private void refreshBricks(boolean init) {
        LogUtils.debug(TAG, "refresh home bricks:[" + init + "]");
        lastRefreshTime = System.currentTimeMillis();
        if (!init) {
            reportPV(1);
        }
        offset = "0";
        templateId = -1;
        pageIndex = 0;
        requestGeneration++;
        loadBricks();
        initFloatManager();
    }

    private void loadBricks() {
        LogUtils.debug(TAG, "load home bricks start:[" + System.currentTimeMillis() + "]");
        // The generation is captured when the request starts and compared with the volatile field
        // on the io thread (map) and again on the main thread (handleData).
        final int generation = requestGeneration;
        // Stale responses skip cacheResponse, so they neither overwrite the cache nor change
        // templateId. The conversion to a page runs on the io scheduler, and the result is
        // delivered on the main thread.
        requestPresenter.requestV3IndexTemplate(getContext(), this, offset, templateId)
                .map(response -> generation != requestGeneration ? response : cacheResponse(response))
                .flatMap(selectTransform(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {

                    @Override
                    protected void handleData(Object data) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        handleBricksPage((BricksPage<ItemModel>) data);
                    }

                    @Override
                    protected void onStart(Disposable disposable) {
                        super.onStart(disposable);
                        LogUtils.debug(TAG, "net\u8bf7\u6c42\u6570\u636e\u7684\u8bf7\u6c42\u6d41\u542f\u52a8\uff0ccomposite\u589e\u52a0");
                        disposables.add(disposable);
                    }

                    // Example: a first page of 10 items clears the list, adds 10 items, sends a
                    // full refresh notice and makes pageIndex 1. A second page of 8 brings size to
                    // 18 and calls notifyItemRangeInserted(10, 8). An empty page shows the error
                    // state only when no page was loaded yet, resets offset to "0" and disables
                    // load-more.
                    private void handleBricksPage(BricksPage<ItemModel> page) {
                        LogUtils.debug(TAG, "bricks request handler data[" + page + "]");
                        if (binding.refreshLayout.i()) {
                            binding.refreshLayout.g();
                        }

                        List<ItemModel> newItems = page.getItems();
                        if (!newItems.isEmpty()) {
                            offset = page.getOffset();
                            // A page-view and process node are reported only for the first page
                            // after a reset.
                            if (pageIndex == 0) {
                                reportPV(1);
                                reportProcessNode(1);
                                items.clear();
                            }
                            items.addAll(newItems);
                            if (pageIndex == 0) {
                                loadMoreWrapper.notifyDataSetChanged();
                            } else {
                                // The start index is computed after addAll, so size minus the new
                                // count is the first inserted position.
                                loadMoreWrapper.notifyItemRangeInserted((items.size() - newItems.size()), newItems.size());
                            }
                            pageIndex++;
                            loadMoreWrapper.setLoadMoreEnabled(true);

                            notifyLoadingState(LoadingPager.STATE.SUCCEED);
                            showFirstGuide();

                            changePageStatus(true);
                        } else {
                            if (pageIndex == 0) {
                                items.clear();
                                notifyLoadingState(LoadingPager.STATE.ERROR);
                            }
                            offset = "0";
                            loadMoreWrapper.notifyDataSetChanged();
                            loadMoreWrapper.setLoadMoreEnabled(false);
                        }
                    }


                    // All request failures go to showBricksError, which picks between the error
                    // page and a toast based on whether items is empty.
                    @Override
                    protected void handleError(String msg, int code) {
                        super.handleError(msg, code);
                        LogUtils.debug(TAG, "bricks request handler error[" + msg + "," + code + "]");
                        showBricksError(msg);
                    }

                    @Override
                    protected void handleComplete() {
                        super.handleComplete();
                        LogUtils.debug(TAG, "bricks request handler complate");
                    }
                });

    }

    /**
     * Runs on the io thread inside the request's map step. Only a first-page response is stored
     * under the cache key, together with the current page info. templateId is taken from every
     * response so the next page request can send it back.
     */
    private V3HomeListResponseDTO cacheResponse(V3HomeListResponseDTO response) throws Exception {
        if (pageIndex == 0) {
            V3HomeCacheData data = new V3HomeCacheData();
            data.setPageInfo(getCurrentPageInfo());
            data.setResponse(response);
            CacheManager.getInstance().put("BRICK_V3_CACHE_DATA", data);
            LogUtils.debug(TAG, "save cache data by home bricks[" + data + "]");
        }
        templateId = response.getTemplateId();
        return response;
    }

    private void loadCache() {
        // Reads the stored V3HomeCacheData, takes its response and converts it with fromCache set
        // to true, through the same transform as network data.
        CacheManager.getInstance().get("BRICK_V3_CACHE_DATA")
                .map(cached -> ((V3HomeCacheData) cached).getResponse())
                .flatMap(selectTransform(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object data) {
                        handleCachePage((BricksPage<ItemModel>) data);
                    }

                    @Override
                    protected void onStart(Disposable disposable) {
                        super.onStart(disposable);
                        LogUtils.debug(TAG, "cache\u8bf7\u6c42\u6570\u636e\u7684\u8bf7\u6c42\u6d41\u542f\u52a8\uff0ccomposite\u589e\u52a0");
                        disposables.add(disposable);
                    }

                    private void handleCachePage(BricksPage<ItemModel> page) {
                        LogUtils.debug(TAG, "load cache Data handle data[" + page + "]");
                        // The process node is reported for every cached page, even one that is
                        // dropped below.
                        reportProcessNode(0);
                        // 若已经有网络数据则忽略缓存
                        if (!CollectionUtils.isEmpty(items)) {
                            return;
                        }

                        try {
                            notifyLoadingState(LoadingPager.STATE.SUCCEED);
                            items.addAll(page.getItems());
                            loadMoreWrapper.notifyDataSetChanged();
                            // Load-more stays off for cached content; only a later network page or
                            // error turns it back on.
                            loadMoreWrapper.setLoadMoreEnabled(false);

                            changePageStatus(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void handleComplete() {
                        super.handleComplete();
                        LogUtils.debug(TAG, "load cache Data complete");
                    }

                    // A missing or unreadable cache reports process node -1, and a page view is
                    // reported here unless one was already sent.
                    @Override
                    protected void handleError(String msg, int code) {
                        super.handleError(msg, code);
                        LogUtils.error(TAG, "load cache Data handle error[" + msg + "," + code + "]");
                        reportProcessNode(-1);
                        if (!reported()) {
                            reportPV(1);
                        }
                    }

                });
    }

    /**
     * Show guide animation
     */
    private void showFirstGuide() {
        // Shown at most once per install: the preference defaults to true and is cleared right
        // after showGuideDialog is called. The fragment must also be visible and have items.
        if (isVisible() && !items.isEmpty() && SpUtils.getBoolean("sp_first_dispatcher", true)) {
            showGuideDialog();
            SpUtils.putBoolean("sp_first_dispatcher", false);
        }
    }

    /**
     * The dialog is shown only once the guide image has loaded and the context is still a live
     * Activity. Both listener methods return false, so Glide still handles the result itself.
     */
    public void showGuideDialog() {
        final ReportDialog dialog = new ReportDialog(getContext(), R.style.GUIDE_DIALOG);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_dispatcher_guide, null, false);
        ImageLoader.getInstance().load(getContext(), R.raw.ic_finger_snake, view.findViewById(R.id.id_image_finger), new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                boolean active = false;
                Context context = getContext();
                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    active = true;
                }
                if (active) {
                    dialog.show();
                }
                return false;
            }
        });

        view.findViewById(R.id.id_tv_confirm).setOnClickListener(clicked -> dismissGuide(dialog, clicked));
        dialog.setContentView(view);
        dialog.setCancelable(true);
    }

    private static void dismissGuide(ReportDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * TemplateConfig decides per call whether responses are converted with the sync or the async
     * transform; both yield a BricksPage holding the items and the response's offset.
     */
    private Function<V3HomeListResponseDTO, Observable<BricksPage<ItemModel>>> selectTransform(final boolean fromCache) {
        if (TemplateConfig.getInstance().isSyncTransform()) {
            return syncTransform(fromCache);
        } else {
            return asyncTransform(fromCache);
        }
    }

    private Function<V3HomeListResponseDTO, Observable<BricksPage<ItemModel>>> syncTransform(boolean fromCache) {
        // The offset is read from the response before mapping, so each page keeps the cursor of
        // the response it came from.
        return dto -> {
            long start = System.currentTimeMillis();
            String offset = dto.getOffset();
            return dto.getSyncData().map(items -> {
                LogUtils.debug(TAG, "\u6570\u636e\u8f6c\u6362\u8017\u65f6:[" + fromCache + "," + (System.currentTimeMillis() - start) + "]");
                return new BricksPage<>(items, offset);
            });
        };
    }

    private Function<V3HomeListResponseDTO, Observable<BricksPage<ItemModel>>> asyncTransform(boolean fromCache) {
        // Observable.zip pairs each list with the single offset from Observable.just, so at most
        // one page is emitted per response, even if asyncData emits more than once.
        return dto -> {
            long start = System.currentTimeMillis();
            Observable<List<ItemModel>> syncViewModal = dto.asyncData();
            String offset = dto.getOffset();
            LogUtils.debug(TAG, "index view modal transform[" + dto + "," + syncViewModal + "," + offset + "]");
            LogUtils.debug(TAG, "\u6570\u636e\u8f6c\u6362\u8017\u65f6:[" + fromCache + "," + (System.currentTimeMillis() - start) + "]");
            return Observable.zip(syncViewModal, Observable.just(offset), (items, offset1) -> new BricksPage<>(items, offset1));
        };
    }

    /**
     * The manager comes from the application context through ManagerProvider and may be null, in
     * which case float icons are skipped. It is attached to the activity float view and asked for
     * the home icons.
     */
    private void initFloatManager() {
        floatIconManager = (FloatIconManager) ((ManagerProvider) MainApp.getContext()).getManager(getContext(), "ACTIVITY_FLOAT_MANAGER");
        if (floatIconManager == null) {
            return;
        }
        floatIconManager.attachView(binding.activityFloat);
        floatIconManager.setFragment(this);
        floatIconManager.request("home", "", null);
    }

    /**
     * Show error
     *
     * @param msg error message
     */
    private void showBricksError(String msg) {
        EventTracker.getInstance().track("brick_error", msg);
        if (CollectionUtils.isEmpty(items)) {
            notifyLoadingState(LoadingPager.STATE.ERROR);
        } else {
            ToastUtils.showText("\u7f51\u7edc\u52a0\u8f7d\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5");
        }

        if (binding.refreshLayout.i()) {
            binding.refreshLayout.g();
        }
        loadMoreWrapper.setLoadMoreEnabled(true);
    }

    @Override
    public void refreshByJs(PageNeedRefreshActionProcess.PageNeedRefreshEvent event) {
        // Only an event for the "index" page acts: the list jumps to the top and a refresh starts
        // after a 400 ms delay.
        if ("index".equals(event.pageName)) {
            if (binding.recyclerView != null) {
                binding.recyclerView.scrollToPosition(0);
            }
            if (binding.refreshLayout != null) {
                binding.refreshLayout.autoRefresh(400, 250, 1f);
            }
        }
    }

    /**
     * After login, paging is reset and the feed loaded again from the first page.
     */
    @Override
    public void onLoginAfterRefresh(LoginActivity.LoginEvents.LoginSuccessEvent data) {
        reloadBricks();
    }

    @Override
    public void onLoginAfterRefresh(LoginActivity.LoginEvents.AuthEvent data) {
        reloadBricks();
    }

    @Override
    protected void addFloatIcon(FloatIconModel iconEntity) {

        // The red bag is hidden while the float icon is shown; onFloatIconClicked may bring it
        // back.
        binding.redBag.setVisibility(View.GONE);

        // The default icon is shown if the image fails to load.
        RequestOptions options = new RequestOptions().error(R.mipmap.ic_default);

        Glide.with(MainApp.getContext()).load(iconEntity.imageUrl).apply(options).into(binding.floatIcon);
        binding.floatIcon.setVisibility(View.VISIBLE);
        binding.floatIcon.setOnClickListener(view -> onFloatIconClicked(iconEntity, view));
    }

    /**
     * Opens the icon's link with "float" as the referring page, then hides the icon. The red bag
     * comes back only if a value is stored under its R.id.redbag tag.
     */
    private void onFloatIconClicked(FloatIconModel iconEntity, View view) {
        Router.build(iconEntity.linkUrl)
                .withPageReporter(this)
                .withRefPageId("float")
                .navigate(view.getContext());
        binding.floatIcon.setVisibility(View.GONE);
        if (binding.redBag.getTag(R.id.redbag) != null) {
            binding.redBag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the header background's top margin with the pull offset while dragging and releasing,
     * and passes refresh and state changes on to HomeHelper.
     */
    private class HeaderRefreshListener extends SimpleMultiPurposeListener {

        @Override
        public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
            setHeaderTopMargin(offset);
        }

        @Override
        public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int bottomHeight, int maxDragHeight) {
            super.onHeaderReleasing(header, percent, offset, bottomHeight, maxDragHeight);
            setHeaderTopMargin(offset);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            HomeHelper.getInstance().onRefresh();
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            super.onStateChanged(refreshLayout, oldState, newState);
            HomeHelper.getInstance().onStateChanged(refreshLayout, oldState, newState);
        }
    }

    public void setBackTopListener(RecyclerBackTopHelper.BackTopListener listener) {
        backTopListener = listener;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void updateFlashSaleStatus(FlashSaleStatusUpdateEvent event) {

    }

    @Override
    public void updateGradientPriceStatus(GradientPriceStatusUpdateEvent event) {

    }

    @Override
    public void updateFlashSaleWhenTabChecked(FlashSaleTabCheckEvent event) {

    }

    // 调整按钮尺寸
    private void adjustIconSizes() {
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 3 *
        // 1080 / 20 = 162 px. The same width and height are used for all three icons.
        int iconWidth = 3 * screenWidth / 20;

        // 设置红包按钮尺寸
        ViewGroup.LayoutParams redPackedLayoutParams = binding.redBag.getLayoutParams();
        redPackedLayoutParams.width = iconWidth;
        redPackedLayoutParams.height = iconWidth;
        binding.redBag.requestLayout();

        // 设置浮窗按钮尺寸
        ViewGroup.LayoutParams floatIconLayoutParams = binding.floatIcon.getLayoutParams();
        floatIconLayoutParams.width = iconWidth;
        floatIconLayoutParams.height = iconWidth;
        binding.floatIcon.requestLayout();

        // 设置悬浮图标尺寸
        ViewGroup.LayoutParams floatedLayoutParams = binding.activityFloat.getLayoutParams();
        floatedLayoutParams.width = iconWidth;
        floatedLayoutParams.height = iconWidth;
        binding.activityFloat.requestLayout();

        SwitcherHelper.initFloatView(binding.activityFloat);

    }

    /**
     * A broadcast with action "HomeFrgt" and what set to 10025 is sent only while attached to an
     * activity. backTopHelper then scrolls the list, so this needs setupRecyclerView to have run.
     */
    private void scrollToTop() {
        Intent intent = new Intent("HomeFrgt");
        intent.putExtra("what", 10025);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
        backTopHelper.backToTop();
    }

    /**
     * Only MarginLayoutParams carry a top margin; with any other params type the call does
     * nothing.
     */
    private void setHeaderTopMargin(int offset) {
        ViewGroup.LayoutParams params = binding.headerBackground.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) params;
            rootParams.topMargin = offset;
            binding.headerBackground.requestLayout();
        }
    }

    /**
     * Created lazily and reused across calls, so entries from earlier calls stay unless
     * overwritten.
     */
    ArrayMap<String, String> processInfo = null;

    @Override
    public Map<String, String> buildCustomProcessInfo() {
        if (processInfo == null) {
            processInfo = new ArrayMap<>();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            String screenSize = dm.widthPixels + "*" + dm.heightPixels;
            processInfo.put("screen_size", screenSize);
        }
        if (staggeredManager != null) {
            processInfo.put("depth", "" + staggeredManager.getMaxDepth());
        }
        processInfo.putAll(super.buildCustomProcessInfo());
        return processInfo;
    }

    @Override
    protected void notifyPvRefresh() {
        super.notifyPvRefresh();
        if (staggeredManager != null) {
            staggeredManager.clean();
        }
    }

    @Override
    public String getProcessTag() {
        return "index_v3";
    }

    @Override
    public boolean isNeedAutoProcess() {
        return true;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean hasCache() {
        return false;
    }
}
