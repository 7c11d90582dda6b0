/*
 * Shows order search results for the keyword held by the hosting SearchOrderActivity, in a
 * two-column staggered list paged by an offset cursor. refreshData clears the cursor and asks the
 * presenter for the first page. The presenter replies through showResultDatas, requestError and
 * requestFinish, which rebuild the shared orderReults list that the adapter renders. Later pages
 * come from the load-more wrapper's onLoadMoreRequested, which resends the stored cursor. An empty
 * offset means both "request the first page" and "the last response had no next page".
 */
package com.brimevex.mall.business.order.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solrato.base.AppFragment;
import com.solrato.base.annotation.MultiStatusView;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooterView;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.business.order.adapter.OrderListMultiAdapter;
import com.brimevex.mall.business.order.entity.OrderAllEntity;
import com.brimevex.mall.business.order.entity.OrderContentEntity;
import com.brimevex.mall.business.order.entity.OrderEmptyEntity;
import com.brimevex.mall.business.order.entity.OrderFooterEntity;
import com.brimevex.mall.business.order.entity.OrderHeaderEntity;
import com.brimevex.mall.business.order.entity.OrderListChildEntity;
import com.brimevex.mall.business.order.helper.OrderDataHelper;
import com.brimevex.mall.business.order.view.OrderItemDecoration;
import com.brimevex.mall.event.TextEvent;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.Report;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.helper.RecyclerBackTopHelper;
import com.obvelia.base.recyclerview.StaggeredHaveNoSpaceScrollChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索结果页面视图
 */
@MultiStatusView(
        contentId = R.id.refreshLayout,
        emptyLayout = R.layout.item_order_empty,
        errorLayout = R.layout.view_common_error,
        loadingLayout = R.layout.loadpage_loading,
        retryId = R.id.error_retry
)
@Report(pageName = "search_order_result", opportunity = 2)
@UI(R.layout.fragment_orderlist)
public class SearchOrderResultFragment extends AppFragment<SearchOrderContract.Presenter> implements
        LoadMoreExpandWrapper.OnLoadMoreListener,
        OrderListMultiAdapter.UpdateDataListener, SearchOrderContract.View, OnRefreshLoadMoreListener {

    /**
     * order_type value that sends a tapped order to the cart-order detail URL; any other value
     * goes to the regular order URL.
     */
    public static int CART_ORDER = 1;

    /**
     * Paging cursor: empty before the first request, then the offset from the latest response. For
     * example, "" is sent first, the server answers with "20", load more sends "20", and a later
     * reply of "" turns load more off.
     */
    private String offset = "";

    @Override
    public String getKeyParam() {
        // The keyword comes only from a SearchOrderActivity host; with any other host it is empty,
        // so refreshData prompts for input instead of requesting.
        if (getActivity() instanceof SearchOrderActivity) {
            return ((SearchOrderActivity) getActivity()).getKeyParam();
        }
        return "";
    }

    @Override
    public SearchOrderResultPresenter createPresenter() {
        return new SearchOrderResultPresenter(activity, this);
    }

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.order_list_recycler_view)
    RecyclerView resultRecycleView;

    @BindView(R.id.back_top)
    View back_top;

    private StaggeredGridLayoutManager mManager;

    private RecyclerBackTopHelper backTopHelper;

    private OrderListMultiAdapter orderListMultiAdapter;

    private List<MultiItemEntity> orderReults = new ArrayList<MultiItemEntity>();

    LoadMoreExpandWrapper loadMoreExpandWrapper;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //禁止间隙有元素变动时，元素所有交换
        mManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Pull-to-refresh goes to onRefresh, while paging is driven by the wrapper's
        // onLoadMoreRequested, because onLoadMore here does nothing.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.n(false);
        refreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
        refreshLayout.k(false);
        refreshLayout.f(false);
        refreshLayout.l(false);
        refreshLayout.j(false);
        resultRecycleView.setLayoutManager(mManager);
        resultRecycleView.addOnScrollListener(new StaggeredHaveNoSpaceScrollChangeListener());
        // The adapter is built on orderReults itself, so every later change to that list shows
        // once the wrapper is notified.
        orderListMultiAdapter = new OrderListMultiAdapter(orderReults);
        orderListMultiAdapter.setUpdateDataListener(this);
        orderListMultiAdapter.setIPVPage(this);
        // The decoration reads row view types from this adapter to space each kind of row.
        resultRecycleView.addItemDecoration(new OrderItemDecoration(orderListMultiAdapter));
        // The wrapper adds the load-more footer around the adapter and is the adapter set on the
        // RecyclerView, so change notifications here go to the wrapper.
        loadMoreExpandWrapper = new LoadMoreExpandWrapper(orderListMultiAdapter);
        loadMoreExpandWrapper.setLoadMoreStyle(1);
        loadMoreExpandWrapper.setPreloadItemCount(4);
        LoadMoreFooterView footerView = new LoadMoreFooterView(getContext());
        loadMoreExpandWrapper.setLoadMoreView(footerView);
        loadMoreExpandWrapper.setOnLoadMoreListener(this);
        loadMoreExpandWrapper.setShowFooter(true);
        resultRecycleView.setAdapter(loadMoreExpandWrapper);
        backTopHelper = RecyclerBackTopHelper.create(back_top, resultRecycleView);
        orderListMultiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps when the list is empty or the position is past its end, such as
                // after the list was replaced.
                if (adapter.getData().isEmpty() || position >= adapter.getData().size()) {
                    return;
                }
                // Header, content and footer rows each carry their order, so tapping any of them
                // opens that order; other rows, such as the empty placeholder, leave this null and
                // do nothing.
                OrderListChildEntity childEntity = null;
                if (adapter.getItem(position) instanceof OrderHeaderEntity) {
                    OrderHeaderEntity entity = (OrderHeaderEntity) (adapter.getItem(position));
                    childEntity = entity.getOrderListChildEntity();
                } else if (adapter.getItem(position) instanceof OrderContentEntity) {
                    OrderContentEntity entity = (OrderContentEntity) adapter.getItem(position);
                    childEntity = entity.getOrderListChildEntity();
                } else if (adapter.getItem(position) instanceof OrderFooterEntity) {
                    OrderFooterEntity entity = (OrderFooterEntity) adapter.getItem(position);
                    childEntity = entity.getOrderListChildEntity();
                }
                if (childEntity != null) {
                    String baseUrl = childEntity.getOrder_type() == CART_ORDER ? PageUrls.cartOrderUrl() : PageUrls.orderUrl();
                    toOrderDetailPage(childEntity.getId() + "", baseUrl);
                }
            }
        });
        orderListMultiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the orderId view reacts, and only while the fragment is attached; the mall
                // id is taken from that row's order.
                if (view.getId() == R.id.orderId && isAdded()) {
                    //商铺点击，跳转商铺页
                    String mallId = ((OrderHeaderEntity) adapter.getItem(position)).getOrderListChildEntity().getMall_id() + "";
                    Router2.forPath("malls")
                            .withPageInfo(getPageInfo())
                            .withParam("isFromWebShop", "true")
                            .withId(mallId)
                            .navigate(getActivity());
                }
            }
        });
        // Runs last so that the adapter and wrapper exist, because refreshData may call
        // showEmptyView, which uses the wrapper.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Whenever the fragment is shown again, it resets the presenter's have-data flag and
        // reloads from the first page.
        if (!hidden) {
            ((SearchOrderResultPresenter) getPresenter()).setHaveData(false);
            refreshData();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        refreshData();
    }

    @Override
    public void showResultDatas(OrderAllEntity datas) {
        // With no response body, the empty view appears only if nothing is listed yet. Load more
        // stays on while a cursor is still held, so that page can be requested again.
        if (datas == null) {
            if (orderListMultiAdapter != null && orderListMultiAdapter.getItemCount() == 0)
                showEmptyView();
            loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
            return;
        }
        loadMoreExpandWrapper.setShowFooter(true);
        List<OrderListChildEntity> all = datas.getOrder_items();
        // An empty cursor marks a first-page response, which replaces the old rows; otherwise rows
        // are appended.
        if (TextUtils.isEmpty(offset)) orderReults.clear();
        if (!CollectionUtils.isEmpty(all)) {
            orderReults.addAll(OrderDataHelper.ordersToAdapterData(all));
        }
        // The new cursor is stored before the empty check. A first page with no orders and an
        // empty offset shows the empty view, but if the offset is non-empty the (empty) list is
        // kept so load more can fetch the next page.
        offset = datas.getOffset();
        if (TextUtils.isEmpty(offset) && CollectionUtils.isEmpty(orderReults))
            showEmptyView();
        loadMoreExpandWrapper.notifyDataSetChanged();
        loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
    }

    @Override
    public void requestFinish() {
        // Stops the refresh and load indicators after every request, whether it succeeded or
        // failed.
        finishLoadView();
    }

    @Override
    public void requestError(Throwable e) {
        // A failed first page drops the old rows and switches to the error view. A failed later
        // page keeps the rows already shown and only shows the error message.
        if (TextUtils.isEmpty(offset)) orderReults.clear();
        if (!CollectionUtils.isEmpty(orderReults)) {
            showMessage(e.getMessage());
        } else {
            showError(e);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

    }

    @Override
    public void updateData() {
        // Reloads only while visible to the user, but posts the TextEvent subtype event every time
        // so other pages can react.
        if (getUserVisibleHint()) {
            refreshData();
        }
        /**
         * 通知同主题页面
         */
        EventBus.getDefault().post(new TextEvent.TextEventSubtype());
    }

    /**
     * Opens the detail page at baseUrl, passing the order id as order_id along with this page's
     * info.
     */
    private void toOrderDetailPage(String orderId, String baseUrl) {
        Router2.forUrl(baseUrl)
                .withParam("order_id", orderId)
                .withPageInfo(getPageInfo())
                .navigate(getActivity());
    }

    /**
     * Resets the cursor and scrolls to the top before requesting the first page; the null check
     * covers calls made before the views are bound. With no keyword it shows an input prompt and
     * the empty view, then stops the refresh indicator, because no request will call
     * requestFinish.
     */
    private void refreshData() {
        offset = "";
        if (resultRecycleView != null) {
            resultRecycleView.scrollToPosition(0);
        }
        if (!TextUtils.isEmpty(getKeyParam())) {
            getPresenter().getData(getKeyParam(), offset);
        } else {
            ToastUtils2.showShortToast("请输入商品名称/订单号");
            showEmptyView();
            finishLoadView();
        }
    }

    /**
     * Replaces all rows with a single empty placeholder and hides the footer; load more still
     * follows the cursor.
     */
    private void showEmptyView() {
        orderReults.clear();
        OrderEmptyEntity empty = new OrderEmptyEntity();
        orderReults.add(empty);
        loadMoreExpandWrapper.setShowFooter(false);
        loadMoreExpandWrapper.notifyDataSetChanged();
        loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
    }

    /**
     * The load-more state is reset only while the footer is showing, so the empty view's hidden
     * footer stays as it is.
     */
    private void finishLoadView() {
        if (null != refreshLayout) {
            refreshLayout.m();
        }
        if (null != loadMoreExpandWrapper && loadMoreExpandWrapper.isFooterShowing()) {
            loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Makes no request when the cursor is empty, so reaching the end of the last page does
        // nothing.
        if (!TextUtils.isEmpty(offset))
            getPresenter().getData(getKeyParam(), offset);
    }

    @Override
    public void notifyAdapterChange() {
        // Notifies the wrapper rather than the inner adapter, because the RecyclerView observes
        // the wrapper.
        if (loadMoreExpandWrapper != null) {
            loadMoreExpandWrapper.notifyDataSetChanged();
        }
    }
}
