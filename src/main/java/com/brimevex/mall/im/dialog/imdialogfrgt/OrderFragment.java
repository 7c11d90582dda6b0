/*
 * Loads the user's orders at one shop from a paged network endpoint into a pull-to-refresh list
 * with load-more, an end-of-list footer and an empty-state message naming the shop. Arguments are
 * parsed in onCreate, the request service and adapter are built in initView, and onViewCreated
 * requests the first page. The offset field holds the paging state between calls. An empty offset
 * asks for the first page, the offset the server returns selects the next one, and an empty
 * returned offset marks the last page. Refresh clears both the offset and the adapter before
 * reloading.
 */
package com.brimevex.mall.im.dialog.imdialogfrgt;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.im.BrinotiaIMModel;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.im.adapter.OrderAdapter;
import com.brimevex.mall.im.dialog.OrderOnItemClickListener;
import com.brimevex.mall.im.request.ImRequest;
import com.brimevex.mall.im.response.OrderListResponse;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.ClassicsFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvelia.base.BaseFragment;

public class OrderFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private OrderAdapter orderAdapter;
    private RecyclerView recyclerView;
    /**
     * Paging cursor: null or empty means the first page when sent and the last page when received.
     */
    private String offset;
    private SmartRefreshLayout refreshLayout;
    private ImRequest request;
    private String mUserId;
    private String mallId;
    private String mallNick;
    private TextView txtNoData;
    private ImageView imgNoData;
    private OrderOnItemClickListener onItemClickListener;
    /**
     * Set by the host before initView, which copies it into the adapter; it is also used for the
     * request headers.
     */
    private PageReporter page;

    public void setOnItemClickListener(OrderOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutId(AppResources.LayoutRes2.fragment_im_inner);
        // Parsing here, in onCreate, makes mallId and mUserId ready before onViewCreated sends the
        // first request.
        parseBundle();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        request = RetrofitServiceFactory.createService(ImRequest.class);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(AppResources.IdRes2.refreshLayout);
        recyclerView = (RecyclerView) contentView.findViewById(AppResources.IdRes2.recyclerView);
        recyclerView.setHasFixedSize(true);

        txtNoData = (TextView) contentView.findViewById(AppResources.IdRes2.tv_no_data);
        imgNoData = (ImageView) contentView.findViewById(AppResources.IdRes2.imgNoData);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.e(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; setPage and setOnItemClickListener must be called before this
        // point, because their values are copied into the adapter here.
        orderAdapter = new OrderAdapter(null);
        orderAdapter.setPage(page);
        orderAdapter.setOrderOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(orderAdapter);
    }

    protected void parseBundle() {
        if (getArguments() != null) {
            mUserId = getArguments().getString("imId");
            mallId = getArguments().getString("mallId");
            mallNick = getArguments().getString("mallNick");

            // A mallId equal to the id from getGuanFangIMCSId is cleared, so loadListData falls
            // back to mUserId.
            if (TextUtils.equals(mallId, BrinotiaIMModel.getInstance().getGuanFangIMCSId())) {
                mallId = "";
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fixed literal imId is cleared too; if mallId was also cleared, the request is sent
        // with an empty id.
        if ("kefuchannelimid_891293".equals(mUserId)) {
            mUserId = "";
        }
        loadListData();
    }

    private void loadListData() {
        // The shop id is preferred: with mallId "m1" and imId "u1" the request uses "m1", and with
        // an empty mallId it uses "u1".
        String mid = !TextUtils.isEmpty(mallId) ? mallId : mUserId;
        // Only offset changes between calls; the other literal arguments are the same for every
        // page.
        request.getOrderList(PageReportHelper.addHeaders(null, page), "0", mid, offset, 1, 20).enqueue(new ResponseCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse response) {
                // The response may arrive after the fragment has left its activity, in which case
                // no view is touched.
                if (!isAdded() || isDetached()) {
                    return;
                }
                refreshLayout.g();
                refreshLayout.h();
                if (response != null && response.getCode() == 0 && response.data != null) {
                    if (!CollectionUtils.isEmpty(response.data.list)) {
                        // The offset sent with this request decides whether to replace or append:
                        // an empty one means this was the first page, so the list is replaced.
                        if (TextUtils.isEmpty(offset)) {
                            orderAdapter.setNewData(response.data.list);
                        } else {
                            orderAdapter.addData(response.data.list);
                        }
                    }
                    // Saved even when the page had no items, so an empty returned offset still
                    // ends paging.
                    offset = response.data.offset;
                    // Footers are cleared on every successful response, so at most one end-of-list
                    // footer is ever present.
                    orderAdapter.removeAllFooterView();
                    if (TextUtils.isEmpty(offset)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout != null) {
                                    refreshLayout.a(false);
                                }
                            }
                        }, 100);
                        View noDataView = LoadingUtils.inflate3(AppResources.LayoutRes2.no_data_list);
                        TextView txtNoData = (TextView) noDataView.findViewById(AppResources.IdRes2.no_data_tv);
                        txtNoData.setText(getText(AppResources.StringRes2.no_more_data));
                        orderAdapter.setFooterView(noDataView);
                    }
                }
                // True only when the call itself succeeded with code 0, not when orders came back;
                // checkNoDataLayoutState judges emptiness from the adapter's row count.
                boolean hasOrder = response != null && response.getCode() == 0;
                checkNoDataLayoutState(hasOrder);
            }

            @Override
            public void onFailure(String msg) {
                checkNoDataLayoutState(false);
                refreshLayout.g();
                refreshLayout.h();
            }
        });
    }

    /**
     * Runs three separate checks: success with no rows shows the message naming the shop, any rows
     * show the list, and failure adds an error toast. For example, after a refresh clears the list
     * and the reload fails, count is 0 and hasData is false, so both visibility branches are
     * skipped and only the toast appears.
     */
    private void checkNoDataLayoutState(boolean hasData) {
        int count = CollectionUtils.isEmpty(orderAdapter.getData()) ? 0 : orderAdapter.getData().size();
        if (hasData && count <= 0) {
            txtNoData.setText(TextFormatter.getFormattedStringRes(AppResources.StringRes2.no_buy_on_mall, mallNick));
            txtNoData.setVisibility(View.VISIBLE);
            imgNoData.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        if (count > 0) {
            txtNoData.setVisibility(View.GONE);
            imgNoData.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (!hasData) {
            ToastUtils2.showCancellableToast("哎呀，出错了");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline it shows the network-error toast and returns without touching offset, so a
        // later attempt resumes at the same page.
        if (!NetworkUtils2.isConnected()) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        // An empty offset means the last page is already loaded, so no request is made and
        // both indicators are stopped.
        if (!TextUtils.isEmpty(offset)) {
            loadListData();
        } else {
            refreshLayout.m();
            refreshLayout.l();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.i(true);
        if (!NetworkUtils2.isConnected()) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        // Clearing the offset makes the next response replace the adapter's data instead of
        // appending to it.
        offset = "";
        refreshLayout.n(true);
        if (orderAdapter != null) {
            // Removes the old rows at once, so stale orders are not shown while the reload is in
            // flight.
            orderAdapter.setNewData(null);
        }
        loadListData();
    }

    public interface OnItemClickListener {
        void onItemClick(OrderListResponse.Item item);
    }

}
