/*
 * Shows one tab of the order list: pages of orders fetched through the presenter and, once orders
 * run out, pages of recommended goods, in a two-column staggered grid inside a pull-to-refresh
 * layout. All rows live in the single items list, which the order adapter displays through a
 * card-inserting wrapper and an outer load-more wrapper, so changes to items are announced on that
 * outer wrapper. refreshOrders resets the paging cursors and asks for the first order page, and
 * the IOrderListView callbacks below handle the success, empty and error replies. A successful
 * refresh also asks the presenter for a banner, which showBannerView places at the top. Adapter
 * edits post an EventBus event that marks the list stale and refreshes it when the tab is visible.
 */
package com.brimevex.mall.frgt;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brinotia.rxcache.data.DataFromType;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooterView;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.common.view.recycleView.StaggeredLayoutManagerWrapper;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.business.order.IOrderListView;
import com.brimevex.mall.business.order.OrderListPresenter;
import com.brimevex.mall.business.order.adapter.OrderListMultiAdapter;
import com.brimevex.mall.business.order.adapter.PopListAdapter;
import com.brimevex.mall.business.order.entity.OrderAllEntity;
import com.brimevex.mall.business.order.entity.OrderBannerEntity;
import com.brimevex.mall.business.order.entity.OrderContentEntity;
import com.brimevex.mall.business.order.entity.OrderDataEntity;
import com.brimevex.mall.business.order.entity.OrderEmptyEntity;
import com.brimevex.mall.business.order.entity.OrderFooterEntity;
import com.brimevex.mall.business.order.entity.OrderGoodsDividedLineEntity;
import com.brimevex.mall.business.order.entity.OrderHeaderEntity;
import com.brimevex.mall.business.order.entity.OrderListChildEntity;
import com.brimevex.mall.business.order.entity.OrderRecommendTitleEntity;
import com.brimevex.mall.business.order.entity.PopItemEntity;
import com.brimevex.mall.business.order.helper.OrderDataHelper;
import com.brimevex.mall.business.order.request.OrderRequest;
import com.brimevex.mall.business.order.view.MtPopupWindow;
import com.brimevex.mall.business.order.view.OrderItemDecoration;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.entity.response.GoodsBaseResponse;
import com.brimevex.mall.event.TextEvent;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.icard.FavCardInserter;
import com.brimevex.mall.icard.ICardAdapterWrapper;
import com.brimevex.mall.icard.ICardNameFormatter;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.NetworkTypes;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.RecyclerListCache;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.LoadingPager;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvelia.base.helper.RecyclerBackTopHelper;
import com.obvelia.base.net.RxException;
import com.obvelia.base.recyclerview.StaggeredHaveNoSpaceScrollChangeListener;
import com.obvelia.base.status.ErrorMessages;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the load-more listener of the wrapper, the view for the presenter's callbacks, the
 * adapter's update listener and the refresh layout's listener, so most entry points arrive from
 * those objects rather than from direct calls.
 */
public class OrderlistFragment extends BaseFrgt implements LoadMoreExpandWrapper.OnLoadMoreListener, IOrderListView, OrderListMultiAdapter.UpdateDataListener, OnRefreshLoadMoreListener {

    @BindView(R2.id.back_top)
    View back_top;
    @BindView(R2.id.order_list_recycler_view)
    RecyclerView order_list_recycler_view;
    @BindView(R2.id.refresh_layout)
    RefreshLayout refreshLayout;

    private LoadMoreExpandWrapper loadMoreWrapper;
    private OrderListMultiAdapter orderAdapter;
    private OrderRequest orderRequest;
    /**
     * Single backing list shared by the order adapter, the card inserter and RecyclerListCache;
     * after editing it, the code calls notifyDataSetChanged on loadMoreWrapper.
     */
    private List<MultiItemEntity> items;
    /**
     * Tab id read from the arguments in createSuccessView; it is sent with each request and used
     * for the page name, the buy-again id prefix and the banner slot, and 0 puts the adapter in
     * its all-orders mode.
     */
    private int orderStatus = 0;
    /**
     * Set by the update event and cleared on pause, after a successful load or after an error; a
     * later visibility change with it still true triggers a refresh.
     */
    private boolean needRefresh = false;
    private Timer timer = new Timer(true);
    /**
     * Starts true and is set false only by showOrderErrorView, so onResume refreshes again only
     * after a failed load.
     */
    private boolean hasLoaded = true;
    /**
     * One-based running index handed to OrderDataHelper for recommendation rows; it restarts at 1
     * with the first recommendation page and grows by the number of rows returned.
     */
    private int itemIndex = 1;
    /**
     * Paging cursors: an empty string means start from the first page, and an empty cursor
     * returned by the server means that stream has no further pages.
     */
    private String goodsOffset = "";
    public String orderOffset = "";
    private String goodsContext = "";
    private int pageSize = 20;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerBackTopHelper backTopHelper;
    /**
     * True until the tab first becomes visible; that first visibility refreshes the list, and
     * event-driven refreshes wait until it is false.
     */
    private boolean firstLoad = true;
    /**
     * Set when an order or recommendation request starts and cleared on every reply path;
     * pull-to-refresh is ignored while it is true.
     */
    private boolean loading;
    private OrderListPresenter presenter;
    private MtPopupWindow popupWindow;
    /**
     * Drives whether the load-more footer stays enabled; refreshOrders sets it true, and it turns
     * false after an error or when both cursors are empty after a recommendation page.
     */
    private boolean hasMore = true;
    private static final String KEY_ORDER_STATUS = "param1";
    /**
     * Marks the order stream as exhausted, which switches load-more requests from order pages to
     * recommendation pages.
     */
    private boolean noMoreData = false;
    /**
     * Last response code seen by the recommendation request; the error handler reads it to decide
     * whether to show a toast, and it starts at -1.
     */
    int errorCode = -1;
    /**
     * Orders whose order_type equals this value open the cart order page, and their header click
     * is ignored when they hold more than one goods item.
     */
    public static int specialOrderType = 1;
    private PageInfo pageInfo;
    /**
     * Running one-based counter for the buy-again position ids, restarted at 1 by each refreshed
     * first page.
     */
    private int buyAgainIndex = 1;
    private String buyAgainPrefix;

    /**
     * The tab status must be passed here because createSuccessView reads it back from the
     * arguments; the page info is stored only when a reporter is supplied.
     */
    public static OrderlistFragment newInstance(int type, PageReporter pref) {
        OrderlistFragment fragment = new OrderlistFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ORDER_STATUS, type);
        if (pref != null) {
            args.putParcelable("key_page_info", pref.getPageInfo());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading pager starts in the NODATA state and is moved to SUCCEED or ERROR by the
        // presenter callbacks.
        notifyLoadingState(LoadingPager.STATE.NODATA);
        // Registration here pairs with the unregister in onDestroy, so update events reach this
        // fragment for its whole lifetime.
        EventBusHelper.register(this);
        orderRequest = RetrofitServiceFactory.createService(OrderRequest.class);
        // items must exist before createSuccessView, because setupViews hands this same list to
        // the adapter and the card inserter.
        items = new ArrayList<>();
        presenter = new OrderListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the page view with 0 on view creation, while each refreshOrders call reports
        // with 1.
        reportPV(0);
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
    protected View createSuccessView() {
        // Arguments are read before setupViews because the adapter receives orderStatus there.
        if (getArguments() != null) {
            orderStatus = getArguments().getInt(KEY_ORDER_STATUS);
            pageInfo = getArguments().getParcelable("key_page_info");
        }
        setPageName("my_order." + orderStatus);
        // With status 2 the prefix is "order_list.2.buy_again_btn.", and assignBuyAgainPosIds
        // appends the running index to it.
        buyAgainPrefix = String.format("order_list.%s.buy_again_btn.", orderStatus);

        View view = View.inflate(getContext(), AppResources.LayoutRes2.fragment_orderlist, null);
        // Binding must come first, since setupViews uses the bound recycler view, refresh layout
        // and back-to-top view.
        ButterKnife.bind(this, view);
        setupViews();
        // The decoration needs orderAdapter, which exists only after setupViews.
        order_list_recycler_view.addItemDecoration(new OrderItemDecoration(orderAdapter));
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Click positions outside the adapter's data list are dropped before any item is
                // read.
                if (adapter.getData().isEmpty() || position >= adapter.getData().size()) {
                    return;
                }
                // Header, content and footer rows all open the same order; other row types return
                // null and the click does nothing.
                OrderListChildEntity orderChildEntity = getOrderChildEntity(adapter, position);
                if (null != orderChildEntity) {
                    String orderUrl = orderChildEntity.getOrder_type() == specialOrderType ? PageUrls.cartOrderUrl() : PageUrls.orderUrl();
                    navigateToOrder(orderChildEntity.getId() + "", orderUrl);
                }
            }
        });

        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Header clicks open the order's mall; footer "more" clicks open a popup of
                // actions for that order.
                if (viewId == AppResources.IdRes2.head_layout_view) {
                    if (!isAdded()) {
                        return;
                    }
                    OrderHeaderEntity headerEntity = (OrderHeaderEntity) adapter.getItem(position);
                    if (headerEntity != null && headerEntity.getOrderListChildEntity() != null) {
                        OrderListChildEntity orderListChildEntity = headerEntity.getOrderListChildEntity();
                        int goodSize = 0;
                        if (!CollectionUtils.isEmpty(orderListChildEntity.getGoods_list())) {
                            goodSize = orderListChildEntity.getGoods_list().size();
                        }
                        // For the special order type with more than one goods item, the header
                        // click is deliberately inert; with one item or none it still opens the
                        // mall.
                        if (orderListChildEntity.getOrder_type() == specialOrderType && goodSize > 1) {
                            return;
                        }

                        // A non-empty mall link is routed as a URL; otherwise the mall page is
                        // opened by the mall id, flagged as coming from the web shop.
                        String order_mall_link = headerEntity.getOrderListChildEntity().order_mall_link;
                        if (!TextUtils.isEmpty(order_mall_link)) {
                            Router2.forUrl(order_mall_link).withPageReporter(OrderlistFragment.this).navigate(getActivity());
                        } else {
                            String mallOriginalId = headerEntity.getOrderListChildEntity().getMall_id() + "";
                            Router2.forPath("malls").withPageReporter(OrderlistFragment.this).withParam("isFromWebShop", "true").withId(mallOriginalId).navigate(getActivity());
                        }
                    }
                } else if (viewId == AppResources.IdRes2.more_view_iv) {
                    final OrderFooterEntity footerEntity = (OrderFooterEntity) adapter.getItem(position);
                    if (footerEntity == null) {
                        return;
                    }
                    OrderListChildEntity orderListChildEntity = footerEntity.getOrderListChildEntity();
                    if (orderListChildEntity == null) {
                        return;
                    }

                    // A new popup is built for every click, listing the express entry only when
                    // process status is 7, the review link is non-empty and recv_type is 0,
                    // followed by the delete entry, so it holds one or two entries.
                    popupWindow = new MtPopupWindow(getActivity());
                    List<PopItemEntity<OrderListChildEntity>> datas = new ArrayList<>();
                    if (orderListChildEntity.getProcess_status() == 7 && !TextUtils.isEmpty(orderListChildEntity.order_review_link)
                            && orderListChildEntity.getRecv_type() == 0) {
                        PopItemEntity<OrderListChildEntity> itemEntity = buildPopItem(footerEntity, OrderListMultiAdapter.StatusButton.express, "查看物流");
                        datas.add(itemEntity);
                    }

                    PopItemEntity<OrderListChildEntity> itemEntity = buildPopItem(footerEntity, OrderListMultiAdapter.StatusButton.delect, "删除订单");
                    datas.add(itemEntity);

                    popupWindow.setData(datas);
                    popupWindow.setDarkBackgroundDegree(0.9f);
                    popupWindow.setWidth(DisplayUtils.dpToPxDefault(80.0F));
                    popupWindow.setOnItemClickListener(new MtPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The popup's own adapter supplies the chosen entry, whose order was
                            // copied in by buildPopItem from the clicked footer.
                            PopListAdapter adapter = popupWindow.getAdapter();
                            if (popupWindow == null || adapter == null || adapter.getItem(position) == null) {
                                return;
                            }
                            OrderListChildEntity orderListChildEntity = adapter.getItem(position).dataInfo;
                            if (orderListChildEntity != null) {
                                OrderListMultiAdapter.StatusButton statusButton = adapter.getItem(position).statusButton;

                                if (statusButton == OrderListMultiAdapter.StatusButton.express) {
                                    Router2.forUrl(PageUrls.logisticUrl()).withPageReporter(OrderlistFragment.this).withParam("order_id", orderListChildEntity.getId()).navigate(getActivity());
                                } else if (statusButton == OrderListMultiAdapter.StatusButton.delect) {
                                    // Deletion is delegated to the order adapter with the clicked
                                    // view and the footer row that opened the popup.
                                    orderAdapter.handleDelect(view, footerEntity);
                                }
                            }

                            // The popup closes after any entry that passes the first guard, even
                            // when its order is null.
                            popupWindow.dismiss();
                        }
                    });

                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), view);
                }
            }
        });
        return view;
    }

    private void setupViews() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
        refreshLayout.n(false);
        refreshLayout.k(false);
        refreshLayout.f(false);
        refreshLayout.l(false);
        refreshLayout.j(false);
        // Two vertical columns; GAP_HANDLING_NONE stops the staggered layout from moving items
        // between spans to close gaps while scrolling.
        layoutManager = new StaggeredLayoutManagerWrapper(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        orderAdapter = new OrderListMultiAdapter(items);
        orderAdapter.setUpdateDataListener(this);
        orderAdapter.setOrderStatusId(orderStatus);
        if (getActivity() != null) {
            orderAdapter.setIPVPage(this);
        }
        orderAdapter.bindToRecyclerView(order_list_recycler_view);

        // Builds the position id of each inserted card, putting the card position into the
        // placeholder of the format string.
        ICardNameFormatter nameFormatter = new ICardNameFormatter() {
            @Override
            public String posId(final int position) {
                return String.format("nav.1.全部.waterfall.%s.icard", position);
            }
        };
        // The inserter works on the same items list that the adapter shows, so inserted cards
        // become ordinary rows of that list.
        FavCardInserter favCardInserter = new FavCardInserter(order_list_recycler_view, items,
                "1010", this, nameFormatter);
        ICardAdapterWrapper cardAdapterWrapper = new ICardAdapterWrapper(favCardInserter, new GuessFavCardConverter());
        cardAdapterWrapper.setInnerAdapter(orderAdapter);
        // Adapter chain: orderAdapter inside ICardAdapterWrapper inside LoadMoreExpandWrapper, and
        // only the outermost wrapper is set on the recycler view.
        loadMoreWrapper = new LoadMoreExpandWrapper(cardAdapterWrapper);

        loadMoreWrapper.setFooterState(0);
        loadMoreWrapper.setLoadMoreMode(4);

        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getContext());
        loadMoreWrapper.setLoadMoreView(loadMoreFooterView);
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setLoadMoreEnabled(true);

        order_list_recycler_view.setLayoutManager(layoutManager);
        order_list_recycler_view.addOnScrollListener(new StaggeredHaveNoSpaceScrollChangeListener());
        order_list_recycler_view.setAdapter(loadMoreWrapper);
        // The cache is bound to the adapter's data, which is the items list passed into the
        // adapter's constructor.
        RecyclerListCache.bindList(order_list_recycler_view, orderAdapter.getData());

        backTopHelper = RecyclerBackTopHelper.create(back_top, order_list_recycler_view);
        // Only the tab with status 0 switches the adapter into its all-orders mode.
        if (orderStatus == 0) {
            orderAdapter.setAll(true);
        }
    }

    @NonNull
    private PopItemEntity<OrderListChildEntity> buildPopItem(@NonNull OrderFooterEntity footerEntity, OrderListMultiAdapter.StatusButton statusButton, String itemName) {
        PopItemEntity<OrderListChildEntity> itemEntity = new PopItemEntity<>();
        itemEntity.statusButton = statusButton;
        itemEntity.itemName = itemName;
        itemEntity.dataInfo = footerEntity.getOrderListChildEntity();
        return itemEntity;
    }

    /**
     * Checks the row's class in turn: header, content and footer rows yield their order, and any
     * other row yields null.
     */
    private OrderListChildEntity getOrderChildEntity(BaseQuickAdapter adapter, int position) {
        return adapter.getItem(position) instanceof OrderHeaderEntity ? ((OrderHeaderEntity) adapter.getItem(position)).getOrderListChildEntity()
                : adapter.getItem(position) instanceof OrderContentEntity ? ((OrderContentEntity) adapter.getItem(position)).getOrderListChildEntity()
                : adapter.getItem(position) instanceof OrderFooterEntity ? ((OrderFooterEntity) adapter.getItem(position)).getOrderListChildEntity() : null;
    }

    private void navigateToOrder(String id, String orderUrl) {
        Router2.forUrl(orderUrl).withParam("order_id", id).withPageReporter(OrderlistFragment.this).navigate(getActivity());
    }

    /**
     * loading is raised before the request; the presenter's callbacks clear it again, and the
     * headers come from PageReportHelper for this page.
     */
    private void loadOrder(String offset, boolean refresh) {
        loading = true;
        presenter.loadOrder(PageReportHelper.addHeaders(null, this), orderStatus + "", offset, refresh);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Data is fetched only while this tab is the visible one; hidden tabs wait for
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            refreshOrders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the stale mark on pause means onResume does not refresh because of events
        // received earlier; only a failed load (hasLoaded false) makes it retry.
        needRefresh = false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull while a request is running or while logged out is ended at once without a
        // request.
        if (loading || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            refreshlayout.m();
            return;
        }

        refreshlayout.i(true);
        // A network type of 0 is handled as offline: the pull ends and a toast is shown instead of
        // a request.
        if (NetworkTypes.getNetworkType(getContext()) == 0) {
            finishRefresh();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        refreshOrders();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLogger.debug("setUserVisibleHint  : " + isVisibleToUser + " : ");
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // firstLoad is cleared even when refreshOrders returns early because loadMoreWrapper
            // is still null, and needRefresh is cleared so the check below does not trigger a
            // second refresh.
            if (firstLoad) {
                firstLoad = false;
                needRefresh = false;
                refreshOrders();
            }
            if (needRefresh) {
                refreshOrders();
            }
        } else {
            // Hiding the tab cancels the timer; a cancelled Timer accepts no new tasks.
            timer.cancel();
        }
        // The adapter is told about visibility only after it exists, since this hint can arrive
        // before the view is created.
        if (orderAdapter != null) {
            orderAdapter.setVisiable(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming the visible tab retries the load only after showOrderErrorView has set
        // hasLoaded false.
        if (getUserVisibleHint()) {
            if (!hasLoaded) {
                refreshOrders();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void updateData() {
        // The adapter reports a data change by posting an event, which EventBus delivers to every
        // subscriber of this event type, including this fragment.
        EventBus.getDefault().post(new TextEvent.TextEventSubtype());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshListfragment(TextEvent.TextEventSubtype messageEvent) {
        if (messageEvent == null) {
            return;
        }
        needRefresh = true;
        if (getUserVisibleHint() && !firstLoad) {
            refreshOrders();
        }
    }

    /**
     * Fetches one page of recommended goods using the stored cursor and context; the map step runs
     * on the main thread because observeOn comes before it, so it can edit items directly.
     */
    private void loadRecommendGoods() {
        loading = true;
        orderRequest.getGoodsList(PageReportHelper.addHeaders(null, this), "8", pageSize + "", goodsOffset, goodsContext, orderStatus + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<GoodsBaseResponse, List<MultiItemEntity>>() {
                    @Override
                    public List<MultiItemEntity> apply(GoodsBaseResponse response) throws Exception {
                        errorCode = response.getCode();
                        // A non-zero code or a missing data body is turned into an RxException,
                        // which skips the success consumer and goes to the error consumer.
                        if (errorCode != 0) {
                            throw new RxException(errorCode, response.getMessage());
                        }

                        if (response.getData() == null) {
                            throw new RxException(errorCode, "");
                        }

                        if (null == response || null == response.getData()) {
                            return null;
                        }

                        GoodsBaseResponse.Items items = response.getData();
                        String title = items.title;
                        // The title row is added only on the first recommendation page, recognised
                        // by an empty goods cursor.
                        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(goodsOffset)) {
                            OrderRecommendTitleEntity titleEntity = new OrderRecommendTitleEntity();
                            titleEntity.title = title;

                            OrderlistFragment.this.items.add(titleEntity);
                        }

                        if (TextUtils.isEmpty(goodsOffset)) {
                            itemIndex = 1;
                        }

                        // The returned cursor and context are stored for the next page; an empty
                        // returned cursor ends recommendation paging.
                        goodsContext = items.ctx;
                        goodsOffset = items.getOffset();

                        // When both cursors are empty, hasMore turns false and the footer is
                        // disabled in the success consumer.
                        if (TextUtils.isEmpty(orderOffset) && TextUtils.isEmpty(goodsOffset)) {
                            hasMore = false;
                        }

                        List<GeneralGoodsEntity> goodsEntities = items.getItems();

                        if (!CollectionUtils.isEmpty(goodsEntities)) {
                            // Example: with itemIndex at 1 and 20 rows returned, the next page
                            // starts numbering at 21.
                            List<MultiItemEntity> listData = OrderDataHelper.redommendsToMultiListData(goodsEntities, itemIndex);
                            itemIndex += listData.size();
                            return listData;
                        }
                        return new ArrayList<>();
                    }
                })
                .subscribe(new Consumer<List<MultiItemEntity>>() {
                    @Override
                    public void accept(List<MultiItemEntity> goodsEntities) throws Exception {
                        if (!CollectionUtils.isEmpty(goodsEntities)) {
                            // The title row added in the map step is not announced yet, so the
                            // whole list is refreshed.
                            items.addAll(goodsEntities);
                            loadMoreWrapper.notifyDataSetChanged();
                        }

                        // The footer follows hasMore even when this page brought no goods.
                        loadMoreWrapper.setLoadMoreEnabled(hasMore);
                        loading = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The toast depends on the last recorded code: a failure before the map
                        // step runs keeps the previous value, so the first call shows it (-1) and
                        // a call after a successful page stays silent (0).
                        if (errorCode != 0) {
                            String message = ErrorMessages.getMessage(throwable, "");
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils2.showShortToast(message);
                            }
                        }

                        // Disables load-more for a lone row of type 6, then ends any pull in
                        // progress and syncs the footer with hasMore.
                        updateLoadMoreState();
                        finishRefresh();
                        loading = false;
                    }
                });
    }

    /**
     * Empty strings make the next order and recommendation requests start from their first pages.
     */
    private void resetPaging() {
        orderOffset = "";
        goodsContext = "";
        goodsOffset = "";
    }

    private void handleOrderData(OrderAllEntity entity, boolean isRefresh) {
        // An empty returned offset means the last order page has arrived, so later load-more
        // requests fetch recommendations.
        orderOffset = entity.getOffset();
        List<OrderListChildEntity> orders = entity.getOrder_items();
        boolean offsetNodata = TextUtils.isEmpty(orderOffset);
        if (offsetNodata) {
            noMoreData = true;
        }

        // A refresh replaces the whole list, which also removes a banner inserted earlier, and
        // restarts the buy-again numbering; other pages are appended.
        if (isRefresh) {
            buyAgainIndex = 1;
            items.clear();
            if (!CollectionUtils.isEmpty(orders)) {
                List<MultiItemEntity> converted = OrderDataHelper.ordersToAdapterData(orders);
                items.addAll(converted);
            }
        } else {
            if (!CollectionUtils.isEmpty(orders)) {
                List<MultiItemEntity> converted = OrderDataHelper.ordersToAdapterData(orders);
                items.addAll(converted);
            }
        }
        // Ids are written onto the order entities after conversion; with status 2, the third order
        // since the last refresh gets "order_list.2.buy_again_btn.3".
        assignBuyAgainPosIds(orders);

        // The empty placeholder is added only when orders are exhausted and no row at all is
        // present.
        if (offsetNodata && CollectionUtils.isEmpty(items)) {
            addEmptyItem();
        }
        loadMoreWrapper.notifyDataSetChanged();
        loadMoreWrapper.setLoadMoreEnabled(hasMore);
    }

    private void assignBuyAgainPosIds(List<OrderListChildEntity> orders) {
        if (CollectionUtils.isEmpty(orders)) {
            return;
        }
        for (OrderListChildEntity entity : orders) {
            entity.buyAgainPosId = buyAgainPrefix + buyAgainIndex;
            buyAgainIndex++;
        }
    }

    private void refreshOrders() {
        // Does nothing until setupViews has built loadMoreWrapper.
        if (loadMoreWrapper == null) {
            return;
        }

        // Paging state is reset before loadOrder, so the request reads the emptied orderOffset and
        // fetches the first page as a refresh.
        reportPV(1);
        hasMore = true;
        noMoreData = false;
        loadMoreWrapper.setLoadMoreEnabled(true);
        resetPaging();
        loadOrder(orderOffset, true);
    }

    /**
     * Appends the placeholder row; callers announce the change themselves.
     */
    private void addEmptyItem() {
        OrderEmptyEntity emptyEntity = new OrderEmptyEntity();
        items.add(emptyEntity);
    }

    /**
     * Ends the pull indicator and syncs the footer with hasMore; the null checks allow calls
     * before the view exists.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.m();
        }
        if (loadMoreWrapper != null) {
            loadMoreWrapper.setLoadMoreEnabled(hasMore);
        }
    }

    private void updateLoadMoreState() {
        // Load-more is disabled only when no more data is expected and the adapter holds exactly
        // one row, whose item type is 6.
        if (!hasMore && orderAdapter.getItemCount() == 1 && orderAdapter.getItem(0).getItemType() == 6) {
            loadMoreWrapper.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void notifyAdapterChange() {
        // Lets other code ask for a full redraw through the outer wrapper, which is the adapter
        // set on the recycler view.
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Offline load-more requests end the refresh state and show a toast instead of a request.
        if (NetworkTypes.getNetworkType(getContext()) == 0) {
            finishRefresh();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }

        // While orders remain, the next order page is requested only if a cursor is known; once
        // orders are exhausted, recommendation pages are loaded instead.
        if (!noMoreData) {
            if (!TextUtils.isEmpty(orderOffset)) {
                loadOrder(orderOffset, false);
            }
        } else {
            loadRecommendGoods();
        }
    }

    @Override
    public void showBannerView(OrderBannerEntity entity) {
        // Nothing is inserted unless the banner carries at least one ad.
        if (items == null || entity.adsEntity == null || CollectionUtils.isEmpty(entity.adsEntity.ads_list)) {
            return;
        }
        // The banner goes to position 0 and a divider to position 1, pushing the orders down by
        // two rows.
        items.add(0, entity);
        items.add(1, new OrderGoodsDividedLineEntity());
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void showOrderListView(OrderDataEntity data, boolean isRefresh, DataFromType dataFromType) {
        // A refresh that is answered from a source other than Remote reports a cache finish and
        // shows a toast chosen by the connection state.
        if (isRefresh) {
            if (dataFromType == DataFromType.Remote) {
                reportProcessNetResumeFinish(null);
            } else {
                reportProcessCacheResumeFinish(null);
                if (!NetworkUtils2.isConnected()) {
                    ToastUtils2.showShortToast("网络未连接,请连接");
                } else {
                    ToastUtils2.showShortToast("网络请求错误，请稍后重试！");
                }
            }
        }
        hasLoaded = true;
        notifyLoadingState(LoadingPager.STATE.SUCCEED);
        // Without an adapter the view is not built yet, so only the loading flag is cleared and
        // the data is dropped.
        if (orderAdapter == null) {
            loading = false;
            return;
        }
        handleOrderData(data.getData(), isRefresh);
        finishRefresh();
        needRefresh = false;
        loading = false;

        // Only refreshes load a banner, using the slot id that the presenter picks for this tab.
        if (isRefresh) {
            String posId = presenter.getSlotId(orderStatus);
            presenter.loadBanner(PageReportHelper.addHeaders(null, this), posId, data);
        }
    }

    @Override
    public void showNoOrderDataView(OrderDataEntity data) {
        // An error code with an empty list shows the error page and stops; otherwise the page is
        // marked as loaded.
        if (CollectionUtils.isEmpty(items) && data.getCode() != 0) {
            notifyLoadingState(LoadingPager.STATE.ERROR);
            return;
        } else {
            notifyLoadingState(LoadingPager.STATE.SUCCEED);
        }

        if (data.getCode() != 0 || data == null || data.getData() == null) {
            if (data.getCode() != 0 && data != null && !TextUtils.isEmpty(data.getMessage())) {
                ToastUtils2.showShortToast("" + data.getMessage());
            }
            // On a failed first page (orderOffset empty) the list is cleared, and the placeholder
            // is added if no rows remain.
            if (TextUtils.isEmpty(orderOffset)) {
                items.clear();
            }
            if (orderAdapter.getItemCount() == 0) {
                addEmptyItem();
            }
            // Setting noMoreData sends the next load-more request to recommendations instead of
            // orders.
            noMoreData = true;
            loadMoreWrapper.notifyDataSetChanged();
            finishRefresh();
            loading = false;
        }
    }

    @Override
    public void showOrderErrorView(Throwable t) {
        // A first-load error shows the error page; with rows already on screen only a toast is
        // shown.
        if (CollectionUtils.isEmpty(items)) {
            notifyLoadingState(LoadingPager.STATE.ERROR);
        } else {
            ToastUtils2.showShortToast("网络请求错误，请稍后重试！");
        }

        if (TextUtils.isEmpty(orderOffset) && orderAdapter.getItemCount() == 0) {
            addEmptyItem();
        }

        // hasMore false stops paging, and hasLoaded false makes onResume retry the load.
        hasMore = false;
        loadMoreWrapper.notifyDataSetChanged();
        finishRefresh();
        needRefresh = false;
        hasLoaded = false;
        loading = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is detached so it stops calling back into this fragment.
        presenter.detachView();

        // The adapter is told about the detach only when it holds rows.
        if (orderAdapter != null && orderAdapter.getItemCount() > 0) {
            orderAdapter.onFragmentDetach();
        }
    }
}
