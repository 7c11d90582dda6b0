/*
 * Shows one channel page as a two-column feed whose rows are server "bricks" followed by a paged
 * goods list, plus an optional sort row, a price-filter panel and a sub-channel bar. Every full
 * load goes through refreshChannelsBricks, which resets the paging state and calls
 * loadChannelsBricks. handlerChannelBrickData then either fetches another brick page or hands off
 * to loadListData. Both paths rebuild mDataObjects from mDataBricks and mDataList; the adapter
 * chain reads that same list instance. initData must run before any load, because the callbacks
 * use mAdapter and loadMoreExpandWrapper.
 */
package com.brimevex.mall.business.channel.frgt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.data.DataFromType;
import com.manager.SwitchConfigManager;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooterView;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.channel.activity.ChannelDetailActivity;
import com.brimevex.mall.business.channel.adapter.ChannelAdapter;
import com.brimevex.mall.business.channel.controller.ChannelSuspensionController;
import com.brimevex.mall.business.channel.listener.ChannelLeftSlidingListener;
import com.brimevex.mall.business.channel.request.ChannelRequest;
import com.brimevex.mall.business.channel.view.ChannelSuspensionView;
import com.brimevex.mall.business.channel.view.MaskView;
import com.brimevex.mall.business.channel.view.PriceSectionView;
import com.brimevex.mall.business.channel.view.SortDataView;
import com.brimevex.mall.business.common.decoration.FeedsItemDecorationNew;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.ShareParamModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;
import com.brimevex.mall.business.common.response.GoodsListResponse;
import com.brimevex.mall.business.common.utils.BrickDataProcessor;
import com.brimevex.mall.business.common.view.recycleView.MTStaggeredGridLayoutManger;
import com.brimevex.mall.business.common.view.recycleView.StaggeredLayoutManagerWrapper;
import com.brimevex.mall.business.home.BottomDoubleClickCallBack;
import com.brimevex.mall.business.home.entity.HomeNavEntity;
import com.brimevex.mall.business.home.fragment.BricksRequestPresenter;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.business.my.refresh.BearAnimationHeadLayout;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.NoMoreDataEntity;
import com.brimevex.mall.entity.SortDataEntity;
import com.brimevex.mall.frgt.LazyBaseFragment;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.icard.FavCardInserter;
import com.brimevex.mall.icard.ICardAdapterWrapper;
import com.brimevex.mall.icard.ICardNameFormatter;
import com.brimevex.mall.icard.adapter.ChannelItemCardProvider;
import com.brimevex.mall.model.HomeModel;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.RecyclerListCache;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.view.LeftSlidingView;
import com.brimevex.mall.view.LoadingPager;
import com.report.PageReportHelper;
import com.report.Report;
import com.report.ResImp;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvelia.base.LogHelper;
import com.obvelia.base.helper.RecyclerBackTopHelper;
import com.obvelia.base.recyclerview.StaggeredHaveNoSpaceScrollChangeListener;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 首页tab，频道fragment
 */
@Report(pageName = "channel")
public class ChannelFrgt extends LazyBaseFragment implements LoadMoreExpandWrapper.OnLoadMoreListener,
        SortDataView.OnSortClickListener, BottomDoubleClickCallBack, OnRefreshLoadMoreListener {
    private static final String TAG = "ChannelFrgt";
    /**
     * Price type that, when it comes with empty filters, makes the price panel's onFinish return
     * without reloading the list.
     */
    public static final String DEFAULT_PRICE = "default_price";
    /**
     * Argument keys read in onCreate; a missing bundle leaves the home channel null and the index
     * at -1.
     */
    public static final String INDEX = "index";
    public static final String CHANNEL_ENTITY = "channel_entity";
    /**
     * Extra filters from the price panel, sent as the last argument of each list request. Sort
     * clicks, sub-channel changes and full refreshes reset it to empty.
     */
    private String expand_filters;
    /**
     * Root layout; dismiss and removeLeftSlidingView scan its direct children for sliding and mask
     * views.
     */
    @BindView(AppResources.IdRes.rlLayout)
    RelativeLayout layoutView;

    @BindView(AppResources.IdRes.channel_recycler_view)
    RecyclerView channel_recycler_view;

    @BindView(AppResources.IdRes.channel_refresh_layout)
    RefreshLayout refreshLayout;

    /**
     * Pinned copy of the sort row. It is shown while the sort row inside the list has scrolled
     * above the top edge.
     */
    @BindView(AppResources.IdRes.sticky_layout)
    SortDataView stickyLayout;

    @BindView(AppResources.IdRes.priceSectionView)
    PriceSectionView priceSectionView;

    /**
     * Sub-channel bar; setChannelSuspension shows it only when the list response offers more than
     * one option.
     */
    @BindView(AppResources.IdRes.channel_suspension_layout)
    ChannelSuspensionView channel_suspension_layout;

    @BindView(AppResources.IdRes.channel_page_back_top)
    TextView back_top;

    RecyclerBackTopHelper backTopHelper;

    /**
     * The one list instance shared with ChannelAdapter and FavCardInserter. It is only ever
     * cleared and refilled in place, so both keep seeing current rows; assigning a new list would
     * leave them on the old one.
     */
    private List<ItemModel> mDataObjects = new ArrayList<>();
    /**
     * Brick rows from every brick page since the last reset. When the sort row is enabled,
     * sortDataEntity itself is appended here as the sort row.
     */
    private List<ItemModel> mDataBricks = new ArrayList<>();
    /**
     * Goods and card rows from list pages, ending with a NoMoreDataEntity or NoDataEntity marker
     * once the list is exhausted or empty.
     */
    private List<ItemModel> mDataList = new ArrayList<>();
    private ChannelAdapter mAdapter;
    private MTStaggeredGridLayoutManger mManager;
    private LoadMoreExpandWrapper loadMoreExpandWrapper;

    private ChannelRequest request;
    /**
     * Sub-channel picked in the suspension bar. loadListData prefers it over homeChannelEntity;
     * refreshChannelsBricks sets it back to null.
     */
    private HomeNavEntity channelEntity;
    /**
     * Holds the current sort and also serves as the sort row item, so contains and remove on
     * mDataBricks tell whether the row is in place.
     */
    private SortDataEntity sortDataEntity = new SortDataEntity();

    private GoodsListResponse.Opt currentOpt = null; //当前tab选中的opt

    ShareParamModel shareParamModel;
    /**
     * Reset to false by each successful list response; while it is true, a failed list request
     * shows the error page instead of the end marker.
     */
    private boolean isShowError = false; //列表加载是否出错
    /**
     * Ensures the last brick page appends the sort row and sets this flag only once per reset;
     * onRefresh, sort changes and sub-channel changes clear it.
     */
    private boolean mIsLoadedListData = false;// 是否拉取过列表
    /**
     * Next brick page offset. Empty before the first page; null or empty after a response means
     * there are no more bricks, so load-more moves on to the list.
     */
    private String brickOffset = "";
    private String listOffset = "";
    /**
     * Channel passed in through the arguments; while it is null, every brick load returns at once.
     */
    HomeNavEntity homeChannelEntity;
    private int listSum = 0;
    /**
     * Set by sort and sub-channel changes so the next list response scrolls back to the sort row.
     * Load-more and brick loads clear it.
     */
    private boolean isClickChannelSuspension = false; //是否频道 悬停订阅tab 点击
    /**
     * Either "rewardCoin" or empty; when set, it replaces the sort in card position ids.
     */
    private String filter = "";
    /**
     * Server context string from the last list page, sent back with the next page and cleared when
     * the list is reloaded from scratch.
     */
    private String ctx = "";
    /**
     * Counter behind the goods position ids; it is pre-incremented, so the first goods after a
     * reset gets 1.
     */
    private int listIndex; // 当前列表下标
    /**
     * Index of the sort row inside mDataBricks. onRefresh sets it to Integer.MAX_VALUE until the
     * row is added again, so resetFilterPosition does not scroll and a detached sort row keeps the
     * sticky copy hidden.
     */
    private int sortItemPosition = 0;//position
    private int channelIndexOnHomePage = -1;
    private boolean needUpdatePriceSection; //期望更新价格区间，在切换顶部子频道时置为true
    private ChannelSuspensionController channelSuspensionController;

    private BricksRequestPresenter presenter = new BricksRequestPresenter();
    /**
     * Once the sub-channel bar has been built, later list responses do not rebuild it;
     * refreshChannelsBricks clears it.
     */
    private boolean isFirstOpts = false;

    /**
     * Read from the remote switch "goods_filter_config" with a default of false; it gates every
     * insertion of the sort row.
     */
    public boolean isShowSortView;
    private FavCardInserter favCardHelper;
    /**
     * Brick pages received since the last reset; a second page with more data left stops the
     * automatic chaining.
     */
    private int loadBrickNum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setLoadingLayoutId(AppResources.LayoutRes.channelpage_loading);
        super.onCreate(savedInstanceState);

        // When the arguments are missing, homeChannelEntity stays null and all channel loads are
        // skipped.
        Bundle bundle = getArguments();
        if (bundle != null) {
            homeChannelEntity = bundle.getParcelable(CHANNEL_ENTITY);
            channelIndexOnHomePage = bundle.getInt(INDEX, -1);
        }

        // Created once here; loadListData builds it again if it is null.
        request = RetrofitServiceFactory.createService(ChannelRequest.class);
        isShowSortView = SwitchConfigManager.getInstance().isOn("goods_filter_config", false); //列表页是否显示排序tab

    }

    @Override
    protected void onLazyLoad() {
        // initData has to come first because it creates the adapter and wrappers that
        // updateStickyLayoutValue and the load callbacks use. Only this first load passes true for
        // the cache flag.
        initData();
        updateStickyLayoutValue();
        initPriceSection();

        refreshChannelsBricks(true);
    }

    /**
     * Set when a brick request starts and read by preLoad to ask whether channel data changed
     * since then; onDestroy resets it to 0.
     */
    private long loadChannelDataTime;

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected View createSuccessView() {
        // Inflates the page and binds the annotated views. It returns null, after logging, when
        // there is no context or inflating or binding throws.
        View viewGiven = null;
        Context context = getContext();
        if (context == null) {
            return null;
        }
        try {
            viewGiven = LayoutInflater.from(context).inflate(AppResources.LayoutRes.channel_page, null, false);
            ButterKnife.bind(this, viewGiven);
        } catch (Exception e) {
            LogHelper.logError(e);
            return null;
        }
        return viewGiven;
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    public void onSortClick(String sort, int sortPriceType, int p) {
        // If the in-list sort row is still below the top, the list first scrolls by the row's top
        // plus 1dp so the row lands just above the edge. For example, at density 3 a row at 300px
        // scrolls 303px.
        if (mAdapter.getSortView() != null) {
            int distance = mAdapter.getSortView().getTop();
            if (distance > 0) {
                channel_recycler_view.scrollBy(0, distance + DisplayUtils.dpToPxDefault(1.0F));
            }
        }

        hidePriceSectionAndTab();
        expand_filters = "";
        // The price filters are cleared before the reload, so a plain sort click drops any price
        // range chosen before.
        handleSortClick(sort, sortPriceType, p);

    }

    private void handleSortClick(String sort, int sortPriceType, int p) {
        // Only "rewardCoin" is also sent as the filter; any other sort leaves the filter empty.
        if ("rewardCoin".equals(sort)) {
            filter = sort;
        } else {
            filter = "";
        }
        // Resets list paging but keeps mDataBricks, so only the goods part below the bricks
        // reloads.
        listOffset = "";
        ctx = "";
        mIsLoadedListData = false;
        listSum = 0;
        listIndex = 0;
        sortDataEntity.sort = sort;
        sortDataEntity.sortPriceType = sortPriceType;
        String navName = homeChannelEntity == null ? "unknown" : homeChannelEntity.getValue();
        // Click position id has the form "chl.<channel>.waterfall.<option id or channel>.<p>".
        // With no channel, "unknown" is used.
        ReportDataUtils.reportClick("waterfall.sort", sort, sort, this, "chl." + navName + ".waterfall." + (currentOpt == null ? navName : currentOpt.id) + "." + p, null);
        updateStickyLayoutValue();
        // Makes the response scroll the list back to the sort row.
        isClickChannelSuspension = true;
        // Load-more stays off until the response sets it again from the new offset.
        loadMoreExpandWrapper.setLoadMoreEnabled(false);
        LoadingUtils.showToast(getActivity(), "");
        // Passing true also clears ctx and reports a page view before the request.
        loadListData(true);
    }

    private void initPriceSection() {
        priceSectionView.setOnPriceClickListener(new PriceSectionView.OnPriceClickListener() {
            @Override
            public void onFinish(String priceType, String filters) {
                hidePriceSectionAndTab();
                expand_filters = filters;
                if (priceType.equals(DEFAULT_PRICE) && TextUtils.isEmpty(filters)) {
                    return;
                }
                // The price type is sent as the sort with price type 0; 3 is the position used in
                // the click report.
                handleSortClick(priceType, 0, 3);
            }

            @Override
            public void onReset() {

            }
        });
    }

    private void hidePriceSectionAndTab() {
        // The sticky copy is hidden only while the real sort row's top is at or below the top
        // edge, that is while the real row is visible; otherwise the sticky copy stays, since it
        // is what the user sees.
        if (mAdapter != null && mAdapter.getSortView() != null && mAdapter.getSortView().getTop() >= 0) {
            stickyLayout.setVisibility(View.GONE);
        }

        if (priceSectionView != null && priceSectionView.getVisibility() == View.VISIBLE) {
            priceSectionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The load-more footer reuses the refresh layout's load-more path.
        onLoadMore(refreshLayout);
    }

    @Override
    public void onBottomDoubleClick() {
        if (channel_recycler_view == null) {
            return;
        }
        // When the list can scroll up, it returns to the top; if it is already at the top, the
        // refresh layout call runs instead.
        if (channel_recycler_view.canScrollVertically(-1)) {
            backToTop();
        } else {
            if (refreshLayout != null) {
                refreshLayout.a(0, 250, 1.0F);
            }
        }
        hidePriceSectionAndTab();
    }

    private void updateStickyLayoutValue() {
        // Pushes the current sort to both sort views; either one may not exist yet, and each is
        // checked first.
        if (stickyLayout != null) {
            stickyLayout.setSortValue(sortDataEntity.sort, sortDataEntity.sortPriceType);
        }
        if (mAdapter != null && mAdapter.getSortView() != null) {
            mAdapter.getSortView().setSortValue(sortDataEntity.sort, sortDataEntity.sortPriceType);
        }
    }

    private void updateStickyLayoutStatus(boolean isScrolledIdle) {
        // The sticky copy's visibility depends on where the adapter's sort row is.
        if (stickyLayout == null || null == mAdapter || mManager == null) return;
        View sortView = mAdapter.getSortView();
        if (null == sortView || sortItemPosition < 0) return;
        ViewParent viewParent = sortView.getParent();
        // While the sort row is attached, its own top decides: a negative top means it has
        // scrolled off, so the sticky copy shows. Clearing the tag marks it for a fresh check
        // after it detaches.
        if (viewParent != null) {
            sortView.setTag(AppResources.IdRes.tag_id, null);
            stickyLayout.setVisibility(sortView.getTop() < 0 ? View.VISIBLE : View.GONE);
            return;
        }
        // While the row is detached, the first visible position of the first span is compared with
        // sortItemPosition. This happens once per detachment, or again on scroll-state changes.
        // For example, with sortItemPosition 5, a first visible position of 8 shows the copy and 3
        // hides it.
        if (null == sortView.getTag(AppResources.IdRes.tag_id) || isScrolledIdle) {
            int[] subPos = mManager.findFirstVisibleItemPositions(null);
            stickyLayout.setVisibility(subPos[0] > sortItemPosition ? View.VISIBLE : View.GONE);
            sortView.setTag(AppResources.IdRes.tag_id, 0);
        }
    }

    /**
     * Share parameters from the last brick response that carried them; null before any such
     * response.
     */
    public ShareParamModel getShareParamModel() {
        return shareParamModel;
    }

    private void initData() {
        stickyLayout.setVisibility(View.GONE);
        stickyLayout.setOnSortClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The refresh header depends on the host: inside ChannelDetailActivity it uses
        // AnimationHeadLayout, and elsewhere BearAnimationHeadLayout.
        if (getActivity() != null && getActivity() instanceof ChannelDetailActivity) {
            refreshLayout.setRefreshHeader(new AnimationHeadLayout(getActivity()));
        } else {
            refreshLayout.setRefreshHeader(new BearAnimationHeadLayout(getActivity()));
        }
        refreshLayout.n(false);
        refreshLayout.m(true);
        refreshLayout.i(true);
        refreshLayout.k(false);
        refreshLayout.f(false);
        refreshLayout.l(false);
        refreshLayout.j(false);

        mAdapter = new ChannelAdapter();
        mAdapter.setHasStableIds(true);
        mAdapter.setOnSortClickListener(this);
        // The adapter gets the same mDataObjects instance that every load refills.
        mAdapter.setData(mDataObjects);
        mAdapter.setPage(this);

        ICardNameFormatter formatter = new ICardNameFormatter() {
            @Override
            public String posId(int index) {
                // Card position id of the form "nav.<option id or 1>.<filter or
                // sort>.waterfall.<index>.icard", with "default_price" written as "default". For
                // example, no option, no filter, sort "default_price" and index 4 give
                // "nav.1.default.waterfall.4.icard".
                String sort = sortDataEntity.sort;
                sort = "default_price".equals(sort) ? "default" : sort;
                return "nav." + (null == currentOpt ? "1" : currentOpt.id) + "." + (TextUtils.isEmpty(filter) ? sort : filter) + ".waterfall." + index + ".icard";
            }
        };
        favCardHelper = new FavCardInserter(channel_recycler_view, mDataObjects, "1003", this, formatter);
        // The card source is the chosen sub-channel's value, falling back to the home channel's
        // value when that is empty.
        String sourceId = "";
        if (channelEntity != null) {
            sourceId = channelEntity.getValue();
        }
        if (TextUtils.isEmpty(sourceId) && homeChannelEntity != null) {
            sourceId = homeChannelEntity.getValue();
        }
        favCardHelper.setSourceId(sourceId);
        // Adapter chain, from inside out: ChannelAdapter, ICardAdapterWrapper,
        // LoadMoreExpandWrapper. Change notices go to the outermost wrapper because it is the one
        // set on the RecyclerView.
        ICardAdapterWrapper iCardAdapterWrapper = new ICardAdapterWrapper(favCardHelper, new ChannelItemCardProvider());
        iCardAdapterWrapper.setWrappedAdapter(mAdapter);

        loadMoreExpandWrapper = new LoadMoreExpandWrapper(iCardAdapterWrapper);

        LoadMoreFooterView views = new LoadMoreFooterView(this.getContext());
        loadMoreExpandWrapper.setLoadMoreView(views);
        loadMoreExpandWrapper.setOnLoadMoreListener(this);
        // 是否降级
        loadMoreExpandWrapper.setDowngrade(false);
        // 设置刷新模式
        loadMoreExpandWrapper.setLoadMode(4);
        //设置刷新样式
        loadMoreExpandWrapper.setLoadStyle(1);
        mManager = new StaggeredLayoutManagerWrapper(2, 1);

        FeedsItemDecorationNew fidn = new FeedsItemDecorationNew();
        channel_recycler_view.addItemDecoration(fidn);
        channel_recycler_view.setLayoutManager(mManager);
        channel_recycler_view.setAdapter(loadMoreExpandWrapper);

        backTopHelper = RecyclerBackTopHelper.create(back_top, channel_recycler_view);
        // The cache is bound to the adapter's data list, which is mDataObjects.
        RecyclerListCache.bindList(channel_recycler_view, mAdapter.getData());
        back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTop();
            }
        });

        channel_recycler_view.addOnScrollListener(new StaggeredHaveNoSpaceScrollChangeListener());
        // Scroll-state changes pass true so a detached sort row is checked again; plain scrolls
        // pass false and check it only once per detachment.
        channel_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateStickyLayoutStatus(true);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateStickyLayoutStatus(false);
            }
        });


        channelSuspensionController = new ChannelSuspensionController(new ChannelLeftSlidingListener() {
            @Override
            public void dismiss() {
                // Removes every LeftSlidingView and MaskView child. After each removal, the index
                // and count step back so the child that shifted into the freed slot is still
                // checked.
                if (layoutView != null) {
                    int count = layoutView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (layoutView.getChildAt(i) != null && layoutView.getChildAt(i) instanceof LeftSlidingView) {
                            layoutView.removeViewAt(i);
                            --i;
                            --count;
                        }

                        if (layoutView.getChildAt(i) != null && layoutView.getChildAt(i) instanceof MaskView) {
                            layoutView.removeViewAt(i);
                            --i;
                            --count;
                        }
                    }
                }
            }

            @Override
            public void refreshData(GoodsListResponse.Opt opt, int index) {
                if (opt == null) {
                    return;
                }

                // Only ever set to true in this class.
                needUpdatePriceSection = true;
                currentOpt = opt;
                String navValue = (homeChannelEntity == null ? "unknown" : homeChannelEntity.getValue());
                ReportDataUtils.reportClick("left_tab", opt.id, opt.id, ChannelFrgt.this, "chl." + navValue + ".classify." + index, null);
                isClickChannelSuspension = true;
                if (channelEntity == null) {
                    channelEntity = new HomeNavEntity();
                }
                setSuspensionTitle(opt.name);
                channelEntity.setLabel(opt.name);
                channelEntity.setValue(opt.id);
                loadMoreExpandWrapper.setLoadMoreEnabled(false);
                listOffset = "";
                filter = "";
                expand_filters = "";
                mIsLoadedListData = false;
                listSum = 0;
                listIndex = 0;
                sortDataEntity.sort = "default";
                sortDataEntity.sortPriceType = 0;
                updateStickyLayoutValue();
                LoadingUtils.showToast(getActivity(), "");
                loadListData(true);
            }
        });
    }

    /**
     * Posts sticky-row checks to the message queue so they run after the pending scroll or data
     * change.
     */
    Handler handler = new Handler();

    private void backToTop() {
        // Broadcast with action "HomeFrgt" and a "what" extra, sent before the list itself scrolls
        // to the top.
        Intent intent = new Intent("HomeFrgt");
        intent.putExtra("what", 10025);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
        if (backTopHelper != null) {
            backTopHelper.backToTopClicked();
            // The check is posted instead of run at once so it sees the list after the back-to-top
            // scroll has started.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateStickyLayoutStatus(true);
                }
            });
        }
    }

    @Override
    public void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // A page view with value 2 is reported the first time the page becomes visible while
        // reported() is false.
        if (isVisible && !reported()) {
            reportPV(2);
        }

        if (!isVisible) {
            hidePriceSectionAndTab();
        }
    }

    /**
     * Called by the host when its container is hidden, so the open price panel and sticky row do
     * not stay on screen.
     */
    public void onParentHiddenChange(boolean hidden) {
        if (hidden) {
            hidePriceSectionAndTab();
        }
    }

    @Override
    public String getKeyParam() {
        // The home channel value, or null when no channel was passed in.
        if (homeChannelEntity != null) {
            return homeChannelEntity.getValue();
        }
        return null;
    }

    public void preLoad() {
        // Does nothing unless HomeModel reports channel data changed since the last brick request
        // started. A page that already loaded shows the loading state and reloads without cache;
        // otherwise lazy loading is triggered.
        if (HomeModel.getInstance().hasCheckChannelDataUpdate(loadChannelDataTime)) {
            AppLogger.debug("TimeTracker", "==> " + ChannelFrgt.this.getClass().getSimpleName() + " preLoad:[" + isLazyLoaded + "]");
            if (isLazyLoaded) {
                notifyLoadingState(LoadingPager.STATE.LOADING);
                refreshChannelsBricks(false);
            } else {
                lazyLoad(true);
            }
        }
    }

    /**
     * 加载频道页Bricks
     */
    public void loadChannelsBricks(boolean isCache) {
        // Requests a page of 20 bricks from brickOffset. Each brick is turned into ItemModel rows,
        // and the result goes to handlerChannelBrickData; on a request error, it falls back to
        // loading the goods list.
        if (homeChannelEntity == null) return;
        isClickChannelSuspension = false;
        // Recorded at request time and compared later by preLoad.
        loadChannelDataTime = System.currentTimeMillis();
        presenter.requestChannelBricks(ChannelFrgt.this, homeChannelEntity.getValue(), Integer.toString(20), brickOffset, isCache).subscribe(new ARequestObserver<CacheResult<BrickResponse>>() {
            @Override
            protected void handleData(CacheResult<BrickResponse> result) {
                // Only data from the remote source counts as network data; anything else is
                // reported as cache.
                final boolean isNet = result.from == DataFromType.Remote;
                final BrickResponse response = result.data;
                Observable<List<ItemModel>> observable;
                if (response != null && response.data != null) {
                    if (response.data.share_param != null) {
                        shareParamModel = response.data.share_param;
                    }
                    // The server title is applied only when the host is ChannelDetailActivity.
                    if (!TextUtils.isEmpty(response.data.title) && getActivity() instanceof ChannelDetailActivity) {
                        getActivity().setTitle(response.data.title);
                    }

                }
                if (refreshLayout.i()) {
                    refreshLayout.m();
                }
                // A response without data stops here, leaving the rows and the loading state
                // unchanged.
                if (response == null || response.data == null) return;
                // The processed brick list is flattened into single bricks and folded into one new
                // list. processBrick appends each brick's rows, so the order of rows follows the
                // order of bricks.
                observable = presenter.buildBrickProcess(response.data.bricks, isNet ? "net" : "cache")
                        .flatMapIterable(new Function<List<BrickResponse.Brick>, Iterable<BrickResponse.Brick>>() {
                            @Override
                            public Iterable<BrickResponse.Brick> apply(List<BrickResponse.Brick> bricks) throws Exception {
                                return bricks;
                            }
                        }).collect(new Callable<List<ItemModel>>() {
                            @Override
                            public List<ItemModel> call() throws Exception {
                                return new ArrayList<>();
                            }
                        }, new BiConsumer<List<ItemModel>, BrickResponse.Brick>() {
                            @Override
                            public void accept(List<ItemModel> items, BrickResponse.Brick b) throws Exception {
                                if (b != null) {
                                    // brick_type 8 is only processed when it has a target model
                                    if (b.brick_type == 8) {
                                        if (null != b.targetModel) {
                                            BrickDataProcessor.processBrick(items, b);
                                        }
                                    } else {
                                        BrickDataProcessor.processBrick(items, b);
                                    }
                                }
                            }
                        }).toObservable();
                observable.subscribe(new ARequestObserver<List<ItemModel>>() {
                    @Override
                    protected void handleData(List<ItemModel> data) {
                        handlerChannelBrickData(response, data, isNet);
                    }

                    @Override
                    protected void handleError(String msg, int errorCode) {
                        super.handleError(msg, errorCode);
                        // If row building fails, the page still leaves the loading state and shows
                        // whatever rows it already has.
                        notifyLoadingState(LoadingPager.STATE.SUCCEED);
                    }
                });
            }

            @Override
            protected void handleError(String msg, int errorCode) {
                super.handleError(msg, errorCode);
                if (refreshLayout.i()) {
                    refreshLayout.m();
                }
                // Without bricks, the list still loads so the page is not left empty.
                loadMoreExpandWrapper.setLoadMoreEnabled(true);
                loadListData();
            }
        });
    }


    private void handlerChannelBrickData(BrickResponse response, List<ItemModel> data, boolean isNet) {
        // Cleared first and set again only when the page produced rows, so an empty brick page
        // also ends brick paging even if the server sent an offset.
        brickOffset = null;
        if (response.data != null && !CollectionUtils.isEmpty(data)) {
            mDataBricks.addAll(data);
            brickOffset = response.data.offset;
        }
        loadBrickNum++;
        // Last brick page: the sort row is appended once, the bricks are published, and the goods
        // list is requested. Load-more stays off until that request decides.
        if (TextUtils.isEmpty(brickOffset)) {   //最后一页bridge
            if (!mIsLoadedListData) {
                if (!mDataBricks.contains(sortDataEntity)) {
                    if (isShowSortView) {
                        reportChannelMiddleSort();
                        mDataBricks.add(sortDataEntity);
                        // The sort row's index equals its position among the bricks, and the
                        // bricks come first in the shown list.
                        sortItemPosition = mDataBricks.size() - 1;
                    }
                }
                mIsLoadedListData = true;
            }
            mDataObjects.clear();
            mDataObjects.addAll(mDataBricks);
            loadMoreExpandWrapper.notifyDataSetChanged();
            loadMoreExpandWrapper.setLoadMoreEnabled(false);
            loadListData();
            if (isNet) {
                reportProcessNetResumeFinish(null);
            } else {
                reportProcessCacheResumeFinish(null);
            }
        } else if (loadBrickNum < 2) {
            loadChannelsBricks(false);
        } else {
            mDataObjects.clear();
            mDataObjects.addAll(mDataBricks);
            loadMoreExpandWrapper.notifyDataSetChanged();
            // With brickOffset still set, the next load-more asks for bricks, not goods.
            loadMoreExpandWrapper.setLoadMoreEnabled(true);
            notifyLoadingState(LoadingPager.STATE.SUCCEED);
            if (isNet) {
                reportProcessNetResumeFinish(null);
            } else {
                reportProcessCacheResumeFinish(null);
            }
        }
    }

    private void setChannelSuspension(ArrayList<GoodsListResponse.Opt> opts) {
        // A bar needs at least two options. A synthetic "全部" option with the home channel id is
        // put first in the response list, marked selected, and made current.
        if (!CollectionUtils.isEmpty(opts) && opts.size() > 1) {
            setSuspensionTitle("全部");
            channel_suspension_layout.setVisibility(View.VISIBLE);

            if (homeChannelEntity != null) {
                GoodsListResponse.Opt opt = new GoodsListResponse.Opt();
                opt.name = "全部";
                opt.id = homeChannelEntity.getValue();
                opt.select = 1;
                currentOpt = opt;
                opts.add(0, opt);
            }

            channelSuspensionController.bind(layoutView, channel_suspension_layout, opts);
            isFirstOpts = true;
        } else {
            // With zero or one option, the bar is hidden and isFirstOpts stays false, so a later
            // response may still build it.
            channel_suspension_layout.setVisibility(View.GONE);
        }
    }

    private void reportChannelMiddleSort() {
        ResImp imp = new ResImp();
        imp.resId = "channel_middle_sort";
        // Position id of the form "channel_middle_sort.<sortItemPosition>".
        imp.posId = imp.resId + "." + sortItemPosition;
        reportResImp(imp);
    }

    private void setSuspensionTitle(String name) {
        if (TextUtils.isEmpty(name)) return;
        // The "全部" option is labelled "分类" in the bar; empty names leave the label as it was.
        if ("全部".equals(name)) {
            name = "分类";
        }
        if (channel_suspension_layout != null) {
            channel_suspension_layout.getChannel_page_suspension_tv().setText(name);
        }
    }

    private void removeListData() {
        // When nothing is shown yet, it returns without clearing mDataList.
        if (CollectionUtils.isEmpty(mDataObjects)) return;
        mDataObjects.clear();
        mDataList.clear();
        // Leaves only the bricks in the shown list, ready for new list rows to be appended.
        mDataObjects.addAll(mDataBricks);
    }


    private void loadListData() {
        loadListData(false);
    }

    private void loadListData(boolean isClear) {
        // A picked sub-channel takes precedence over the home channel.
        if (channelEntity != null) {
            loadListData(channelEntity, isClear);
        } else {
            loadListData(homeChannelEntity, isClear);
        }
    }

    /**
     * @param channelEntity 频道信息
     * @param isClear       是否清空已有数据
     */
    public void loadListData(HomeNavEntity channelEntity, final boolean isClear) {
        // Requests one list page of 20 from listOffset and merges it under the bricks. isClear
        // does not reset listOffset, so callers that reload from scratch clear it first.
        if (channelEntity == null) return;
        if (request == null) {
            request = RetrofitServiceFactory.createService(ChannelRequest.class);
        }
        if (isClear) {
            // A fresh list reports a page view with value 1 and drops the server context before
            // the request.
            reportPV(1);
            ctx = "";
        }
        String sortVal = sortDataEntity.sort;
        // "default_price" is sent as "default"; finalSort is kept for the card position ids built
        // in the callback.
        sortVal = "default_price".equals(sortVal) ? "default" : sortVal;
        final String finalSort = sortVal;
        request.getChannelLists(PageReportHelper.addHeaders(null, this), channelEntity.getValue(), "20", listOffset, "1",
                finalSort, filter, ctx, expand_filters).enqueue(new ResponseCallback<ChannelGoodsListResponse>() {
                    @Override
                    public void onSuccess(ChannelGoodsListResponse channelGoodsListResponse) {
                        notifyLoadingState(LoadingPager.STATE.SUCCEED);
                        if (refreshLayout.i()) {
                            refreshLayout.m();
                        }
                        isShowError = false;
                        LoadingUtils.dismissToast();
                        // Only a page with at least one item takes this path; an empty or missing
                        // item list goes to the else branch below.
                        if (channelGoodsListResponse.data != null && !CollectionUtils.isEmpty(channelGoodsListResponse.data.items)) {
                            if (mAdapter != null) {
                                // The first page with items builds the sub-channel bar from its
                                // options.
                                if (!isFirstOpts) {
                                    setChannelSuspension(channelGoodsListResponse.data.opts);
                                }

                                // The next page resumes from the returned offset and context.
                                listOffset = channelGoodsListResponse.data.offset;
                                ctx = channelGoodsListResponse.data.ctx;
                                if (isClear) {
                                    removeListData();
                                }

                                List<ChannelGoodsListResponse.Item> mListData = channelGoodsListResponse.data.items;
                                for (int i = 0; i < mListData.size(); i++) {
                                    ChannelGoodsListResponse.Item item = mListData.get(i);
                                    if (item != null) {
                                        if (item.goods != null) {
                                            // Goods position id of the form "chl.<home
                                            // channel>.waterfall.<option id or home
                                            // channel>.<sort>.<n>". For example, home channel "a",
                                            // no option, sort "default" and a fresh counter give
                                            // "chl.a.waterfall.a.default.1".
                                            item.pos_id = "chl." + homeChannelEntity.getValue() + ".waterfall."
                                                    + (currentOpt == null ? homeChannelEntity.getValue() : currentOpt.id) + "."
                                                    + (sortDataEntity == null ? "default" : sortDataEntity.sort) + "."
                                                    + (++listIndex);
                                            item.goods.posid = item.pos_id;
                                        } else if (item.customs != null) {
                                            //配置卡片
                                            String refPosId = getRefPosId();
                                            // A config card takes the index of the last goods
                                            // before it, or 1 when none came yet.
                                            String posId = "nav." + (null == currentOpt ? "1" : currentOpt.id)
                                                    + "." + (TextUtils.isEmpty(filter) ? finalSort : filter)
                                                    + ".waterfall." + (listIndex > 0 ? listIndex : 1) + ".icard";
                                            String resIdStr = "";
                                            if (item.customs.getVals() != null) {
                                                resIdStr = String.valueOf(item.customs.getVals().get("res_id"));
                                            }
                                            item.customs.iCardPageEntity = new ICardAdapterWrapper.ICardPageEntity(ChannelFrgt.this,
                                                    refPosId, posId, resIdStr);
                                        }
                                    }
                                    mDataList.add(item);
                                }

                                // An empty offset means this was the last page, so the end marker
                                // follows the items.
                                if (TextUtils.isEmpty(channelGoodsListResponse.data.offset)) {
                                    mDataList.add(new NoMoreDataEntity());
                                }

                                if (!mDataBricks.contains(sortDataEntity)) {
                                    if (isShowSortView) {
                                        reportChannelMiddleSort();
                                        mDataBricks.add(sortDataEntity);
                                        sortItemPosition = mDataBricks.size() - 1;
                                    }
                                }

                                int oldSourceDataNum = mDataObjects.size();
                                // Fav cards that the inserter put directly into mDataObjects are
                                // moved into mDataList before the rebuild, so they survive it.
                                handleFavData();
                                mDataObjects.clear();
                                mDataObjects.addAll(mDataBricks);
                                mDataObjects.addAll(mDataList);
                                // When paging appends and the wrapper now reports more rows than
                                // before, a range insert notice for the appended rows is sent at
                                // the old end. A clear or a shrink gets a full refresh.
                                if (oldSourceDataNum < loadMoreExpandWrapper.getItemCount() && !isClear) {
                                    loadMoreExpandWrapper.notifyItemRangeInserted(oldSourceDataNum, mDataObjects.size() - oldSourceDataNum);
                                } else {
                                    loadMoreExpandWrapper.notifyDataSetChanged();
                                }
                                // Load-more stays on only while the server returns a next offset.
                                loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(channelGoodsListResponse.data.offset));
                                int localLists = channelGoodsListResponse.data.items.size();
                                listSum = listSum + localLists;

                                // After a sort or sub-channel change, the list jumps back to the
                                // sort row if the user had scrolled past it.
                                if (isClickChannelSuspension) {
                                    resetFilterPosition();
                                }
                            }
                        } else {
                            // Reached only when the option list is empty; the call then hides the
                            // bar without marking it built.
                            if (!isFirstOpts && channelGoodsListResponse.data != null && CollectionUtils.isEmpty(channelGoodsListResponse.data.opts)) {
                                setChannelSuspension(channelGoodsListResponse.data.opts);
                            }
                            if (mDataObjects != null && mDataObjects.size() > 0) {
                                if (isClear) {
                                    removeListData();
                                }
                                // No list rows at all. Under the default sort, the sort row is
                                // dropped and the end marker shown, since there is nothing to
                                // sort; under any other sort, the row stays and an empty-result
                                // marker appears so the user can pick another sort.
                                if (CollectionUtils.isEmpty(mDataList)) {
                                    if ("default".equals(sortDataEntity.sort) && isShowSortView) {
                                        mDataBricks.remove(sortDataEntity);
                                        sortItemPosition = mDataBricks.size() - 1;
                                        mDataList.add(new NoMoreDataEntity());
                                    } else {
                                        mDataList.add(new NoDataEntity());
                                    }
                                } else {
                                    // Earlier pages exist, so this empty page just ends the list
                                    // with the end marker.
                                    if (!mDataBricks.contains(sortDataEntity)) {
                                        if (isShowSortView) {
                                            mDataBricks.add(sortDataEntity);
                                        }
                                    }
                                    mDataList.add(new NoMoreDataEntity());
                                }
                                mDataObjects.clear();
                                mDataObjects.addAll(mDataBricks);
                                mDataObjects.addAll(mDataList);
                                loadMoreExpandWrapper.notifyDataSetChanged();
                                loadMoreExpandWrapper.setLoadMoreEnabled(false);
                                if (isClickChannelSuspension) {
                                    resetFilterPosition();
                                }
                            } else {
                                // Nothing was shown before, so the page shows the bricks and an
                                // empty-result marker.
                                mDataList.clear();
                                mDataList.add(new NoDataEntity());
                                mDataObjects.clear();
                                mDataObjects.addAll(mDataBricks);
                                mDataObjects.addAll(mDataList);
                                loadMoreExpandWrapper.notifyDataSetChanged();
                                loadMoreExpandWrapper.setLoadMoreEnabled(false);
                            }
                        }
                        // The sticky check is posted so it runs after the new rows are laid out.
                        reportProcessResumeFinish(null);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateStickyLayoutStatus(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        LoadingUtils.dismissToast();
                        // Reset on each success, so this branch shows the error page only while
                        // the flag is true.
                        if (isShowError) {
                            notifyLoadingState(LoadingPager.STATE.ERROR);
                        } else {
                            // Otherwise the failure is shown as the end of the list: under the
                            // default sort the sort row is removed, and the bricks are followed by
                            // the end marker.
                            if ("default".equals(sortDataEntity.sort) && isShowSortView) {
                                mDataBricks.remove(sortDataEntity);
                                sortItemPosition = mDataBricks.size() - 1;
                            }
                            mDataList.clear();
                            mDataList.add(new NoMoreDataEntity());
                            mDataObjects.clear();
                            mDataObjects.addAll(mDataBricks);
                            mDataObjects.addAll(mDataList);
                            loadMoreExpandWrapper.notifyDataSetChanged();
                            notifyLoadingState(LoadingPager.STATE.SUCCEED);
                        }
                        if (refreshLayout.i()) {
                            refreshLayout.m();
                        }

                        loadMoreExpandWrapper.setLoadMoreEnabled(false);
                        // The toast tells a missing connection apart from a failed request.
                        if (!NetworkUtils2.isConnected()) {
                            ToastUtils2.showShortToast("网络未连接，请连接");
                        } else {
                            ToastUtils2.showShortToast("网络连接失败");
                        }
                        reportProcessResumeError(null);
                    }
                });
    }

    private void resetFilterPosition() {
        // Scrolls only when the first visible position is at or past the sort row, bringing the
        // row back into view. If the row is still below, nothing moves; a sortItemPosition of
        // Integer.MAX_VALUE never scrolls.
        if (sortItemPosition >= 0 && mManager != null) {
            int pos = mManager.findFirstVisibleItemPositions(null)[0];
            if (pos >= sortItemPosition) {
                channel_recycler_view.scrollToPosition(sortItemPosition);
            }
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.i(true);
        // Offline, the refresh ends at once with load-more off and a toast; no state is reset.
        if (!NetworkUtils2.isConnected()) {
            if (refreshLayout.i()) {
                refreshLayout.m();
            }
            loadMoreExpandWrapper.setLoadMoreEnabled(false);
            ToastUtils2.showLongToast(AppResources.StringRes.net_error);
            return;
        }
        // Pending fav card work is dropped before the reload.
        favCardHelper.disposeSubscription();
        loadMoreExpandWrapper.setLoadMoreEnabled(false);
        // Reloads bricks without cache, then puts the sort back to default and parks
        // sortItemPosition until the row is added again.
        refreshChannelsBricks(false);
        mIsLoadedListData = false;
        sortItemPosition = Integer.MAX_VALUE;
        sortDataEntity.sort = "default";
        sortDataEntity.sortPriceType = 0;
        updateStickyLayoutValue();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline, load-more is turned back on so the user can try again later.
        if (!NetworkUtils2.isConnected()) {
            if (refreshLayout.i()) {
                refreshLayout.m();
            }
            loadMoreExpandWrapper.setLoadMoreEnabled(true);
            ToastUtils2.showLongToast(AppResources.StringRes.net_error);
            return;
        }
        isClickChannelSuspension = false;
        // Bricks are paged first while an offset remains; after that, goods pages follow.
        if (!TextUtils.isEmpty(brickOffset) && !"".equals(brickOffset)) {
            loadChannelsBricks(false);
        } else {
            loadListData();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void loadRetry() {
        notifyLoadingState(LoadingPager.STATE.LOADING);
        refreshChannelsBricks(false);
    }

    /**
     * 初始化所有数据，加载Bricks数据
     */
    private void refreshChannelsBricks(boolean isCache) {
        // Resets all paging, filter and sub-channel state and clears bricks and list rows, then
        // loads bricks. mDataObjects keeps the old rows until the new data is published.
        if (homeChannelEntity == null) {
            return;
        }

        listOffset = "";
        brickOffset = "";
        loadBrickNum = 0;
        listIndex = 0;
        filter = "";
        ctx = "";
        listSum = 0;
        isFirstOpts = false;
        isClickChannelSuspension = false;
        channelEntity = null;
        expand_filters = "";
        needUpdatePriceSection = true;

        if (mDataBricks != null) {
            mDataBricks.clear();
        }
        if (mDataList != null) {
            mDataList.clear();
        }

        reportPV(1);

        loadChannelsBricks(isCache);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-plays only while the fragment is resumed.
        startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoPlay();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, an open sliding view is closed.
        if (!isVisibleToUser) {
            removeLeftSlidingView();
        }
    }


    private void handleFavData() {
        // Finds rows in mDataObjects that are in neither mDataBricks nor mDataList, keeps those
        // that are type-5 "fav" cards, and inserts them into mDataList at their old offset after
        // the bricks. For example, with 3 bricks a fav card at index 4 goes to list index 1, so
        // after the rebuild it is again at index 4.
        int dataSize = mDataObjects.size();
        int bubbleSize = mDataBricks.size();
        for (int i = 0; i < dataSize; i++) {
            ItemModel itemModel = mDataObjects.get(i);
            if (mDataBricks.contains(itemModel) || mDataList.contains(itemModel)) {
                continue;
            }
            if (!(itemModel instanceof ChannelGoodsListResponse.Item)) {
                continue;
            }
            ChannelGoodsListResponse.Item item = (ChannelGoodsListResponse.Item) itemModel;
            if (item.type == 5
                    && null != item.customs
                    && TextUtils.equals("fav", item.customs.cardType)) {
                int index = i - bubbleSize;
                // An index outside 0 to the list size is skipped instead of inserted.
                if (index >= 0 && index <= mDataList.size()) {
                    mDataList.add(index, itemModel);
                }
            }
        }
    }

    public boolean removeLeftSlidingView() {
        // Closes only the first LeftSlidingView found and returns false. It returns true when none
        // is open or the layout is missing; exit reports the same flag.
        boolean removeFlag = true;
        if (layoutView != null) {
            int count = layoutView.getChildCount();
            for (int i = 0; i < count; i++) {
                if (layoutView.getChildAt(i) != null && layoutView.getChildAt(i) instanceof LeftSlidingView) {
                    ((LeftSlidingView) layoutView.getChildAt(i)).close();
                    removeFlag = false;
                    break;
                }
            }
        }
        return removeFlag;
    }

    public boolean exit() {
        return removeLeftSlidingView();
    }

    public RelativeLayout getLayoutView() {
        return layoutView;
    }

    private void startAutoPlay() {
        // The adapter may not have a banner; both autoplay calls check for one first.
        if (mAdapter != null && mAdapter.getBanner() != null) {
            mAdapter.getBanner().startAutoPlay();
        }
    }

    private void stopAutoPlay() {
        if (mAdapter != null && mAdapter.getBanner() != null) {
            mAdapter.getBanner().stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared row list and load flags. The zeroed timestamp makes preLoad's next
        // check measure from time zero.
        mDataObjects.clear();
        mIsLoadedListData = false;
        loadChannelDataTime = 0;
    }
}
