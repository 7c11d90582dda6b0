/*
 * Shows a mall's orders in a pull-to-refresh list inside a dialog and reports the order the user
 * taps, or a null choice, to an OrderOnItemClickListener. The fragment arguments set the mall,
 * order state and which request is used; they are read in onCreate and read again before every
 * request. initView builds the adapter and hands it the listener and page reporter, so both
 * setters must be called before the view is created. Each page request sends the offset returned
 * by the previous one, where an empty offset means the first page. checkNoDataLayoutState then
 * switches between the list, the empty-state view and an error toast.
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
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.im.adapter.OrderTouSuAdapter;
import com.brimevex.mall.im.dialog.BaseDialogFragment;
import com.brimevex.mall.im.dialog.OrderOnItemClickListener;
import com.brimevex.mall.im.request.ImRequest;
import com.brimevex.mall.im.response.OrderListResponse;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.LoadingUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class OrderSelectDialogFrgt extends BaseDialogFragment implements OnRefreshLoadMoreListener {

    private static final boolean debug = true;
    private static final String TAG = "OrderSelectDialogFrgt";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Paging cursor from the last response; null or empty means the next response replaces the
     * list, otherwise it is appended.
     */
    private String offset;
    private ImRequest request;
    private OrderTouSuAdapter orderAdapter;
    private OrderOnItemClickListener onItemClickListener;

    private ImageView imgNoData;
    private TextView txtNoData;
    /**
     * Defaults to "0" when the argument is missing or empty, and parseBundle resets it on every
     * load.
     */
    private String orderState = "0";
    private String mallId;
    private String mallNick;
    private boolean shenQingShouHou = false;
    private View iconClose;
    private View noOrderView;
    private PageReporter page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here and again at the start of each loadListData call, so fields
        // changed since then are overwritten.
        parseBundle();
    }

    /**
     * Only copied into the adapter inside initView, so setting it later has no effect on row
     * clicks.
     */
    public void setOnItemClickListener(OrderOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        request = RetrofitServiceFactory.createService(ImRequest.class);
        refreshLayout = view.findViewById(AppResources.IdRes2.refreshLayout);
        recyclerView = view.findViewById(AppResources.IdRes2.recyclerView);
        recyclerView.setHasFixedSize(true);

        txtNoData = view.findViewById(AppResources.IdRes2.tv_no_data);
        imgNoData = view.findViewById(AppResources.IdRes2.imgNoData);

        iconClose = view.findViewById(AppResources.IdRes2.imgClose);
        noOrderView = view.findViewById(AppResources.IdRes2.txtNoOrder);

        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Lets the user pick no order: the listener receives null and the dialog closes either
        // way.
        noOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(null);
                dismiss();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.b.ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.e(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; the first successful response fills it through setNewData because offset
        // is still null.
        orderAdapter = new OrderTouSuAdapter(null);
        // page is also read on every request to build the request headers, not just here.
        orderAdapter.setPage(page);
        orderAdapter.setOrderOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(orderAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First page load happens as soon as the view exists, with offset still null.
        loadListData();
    }

    @Override
    protected void parseBundle() {
        if (getArguments() != null) {
            mallId  = getArguments().getString("mallId");
            mallNick = getArguments().getString("mallNick");
            if (TextUtils.isEmpty(mallNick)) {
                // This fallback only feeds the empty-state message built in
                // checkNoDataLayoutState.
                mallNick = "这里";
            }
            orderState  = getArguments().getString("orderState");
            if (TextUtils.isEmpty(orderState)) {
                orderState = "0";
            }
            shenQingShouHou = getArguments().getBoolean("shenQingShouHou");
            // A mall id equal to the one BrinotiaIMModel returns from getGuanFangIMCSId is
            // cleared, so that request goes out with an empty mall id.
            if (TextUtils.equals(mallId, BrinotiaIMModel.getInstance().getGuanFangIMCSId())) {
                mallId = "";
            }
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes2.fragment_im_inner_tousu;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }

        // An empty offset after a response means the last page was reached, so the layout is
        // finished without a new request.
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

        if (!NetworkUtils2.isNetworkAvailable()) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }

        // Clearing the cursor and the adapter data makes the next response replace the list, not
        // append to it.
        offset = "";

        refreshLayout.n(true);

        if (this.orderAdapter != null)
            this.orderAdapter.setNewData(null);

        loadListData();
    }

    private void loadListData() {
        parseBundle();

        // A local copy so a null field is sent as an empty string.
        String mallId = "";
        if (!TextUtils.isEmpty(this.mallId)) {
            mallId = this.mallId;
        }
        (shenQingShouHou
                ? request.getOrderListV2(PageReportHelper.addHeaders(null, page), orderState, mallId, offset, 1, 20)
                : request.getOrderList(PageReportHelper.addHeaders(null, page), orderState, mallId, offset, 1, 20))
                .enqueue(new ResponseCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse data) {
                // The callback can arrive after the fragment has left its activity, when its views
                // and getText must not be used.
                if (!isAdded() || isDetached()) {
                    return;
                }


                refreshLayout.g();
                refreshLayout.h();

                if (data != null) {
                    if (data.getCode() == 0 && data.data != null) {
                        // An empty list leaves the adapter unchanged.
                        if (!CollectionUtils.isEmpty(data.data.list)) {
                            // Tested before offset is overwritten below, so it reflects the cursor
                            // this request was sent with.
                            if (TextUtils.isEmpty(offset)) {
                                orderAdapter.setNewData(data.data.list);
                            } else {
                                orderAdapter.addData(data.data.list);
                            }
                        }

                        // Example: a first page returning offset "A" makes the next load-more send
                        // "A" and append; a later response with an empty offset ends paging.
                        offset = data.data.offset;

                        // Removed on every success so the "no more data" footer is added at most
                        // once and only for the last page.
                        orderAdapter.removeAllFooterView();
                        if (TextUtils.isEmpty(offset)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout != null) refreshLayout.a(false);
                                }
                            }, 100);

                            // The footer tells the user the list is complete; it stays until the
                            // next successful response.
                            View footerView = LoadingUtils.inflate3(AppResources.LayoutRes2.no_data_list);
                            TextView tvNoData = footerView.findViewById(AppResources.IdRes2.no_data_tv);
                            tvNoData.setText(getText(AppResources.StringRes2.no_more_data));
                            orderAdapter.setFooterView(footerView);

                        }
                    }
                }

                /**
                 * 如果没有错误码，就是真的没数据，显示没有订单的提示
                 * 否则提示出错
                 */
                checkNoDataLayoutState(data != null && data.getCode() == 0);

            }

            @Override
            public void onFailure(String e) {
                checkNoDataLayoutState(false);
                refreshLayout.g();
                refreshLayout.h();
            }
        });
    }

    private void checkNoDataLayoutState(boolean dataCallbackSuccess) {
        // A null or empty adapter list counts as zero orders.
        int size = CollectionUtils.isEmpty(orderAdapter.getData()) ? 0 : orderAdapter.getData().size();
        // Empty state shows only when the request succeeded and nothing is listed, with mallNick
        // put into the message.
        if (dataCallbackSuccess && size <= 0) {
            txtNoData.setText(TextFormatter.getFormattedStringRes(AppResources.StringRes2.no_buy_on_mall, mallNick));
            txtNoData.setVisibility(View.VISIBLE);
            imgNoData.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }

        // Any listed orders bring the list back even after an error, so a failed load-more keeps
        // the earlier pages visible.
        if (size > 0) {
            txtNoData.setVisibility(View.GONE);
            imgNoData.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }

        // Failure and a non-zero code both end here; with an empty list neither visibility branch
        // runs, so the views stay as they were.
        if (!dataCallbackSuccess) {
            ToastUtils2.showCancellableToast("哎呀，出错了");
        }

    }

}
