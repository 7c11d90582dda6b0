/*
 * Shows a dialog with a paged order list fetched through ImRequest.getOrderList, letting the user
 * pick an order; a pick dismisses the dialog and forwards the item to the listener. parseBundle
 * stores the ids and blanks mallId when it equals the official customer service id, and
 * onViewCreated blanks the fixed IM id and then loads the first page. loadListData sends the
 * offset cursor from the previous response, appends each page and stores the new offset; an empty
 * offset marks the last page. onRefresh resets the offset and clears the list before reloading,
 * and onDismiss resets the offset and drops the adapter and list view.
 */
package com.brimevex.mall.im.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinotia.im.BrinotiaIMModel;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.im.adapter.OrderAdapter;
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

/**
 * 客服系统
 */
public class OrderDialogFragment extends BaseDialogFragment implements OnRefreshLoadMoreListener {

    /**
     * Created in initView; loadListData dereferences it, so initView must run before the first
     * load in onViewCreated.
     */
    private ImRequest request;
    private String mUserId; //店铺的IM ID
    private String mallNick; //店铺名称
    private String mallId; //店铺ID
    private OrderAdapter orderAdapter;
    private TextView title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Passed into the request headers through PageReportHelper.addHeaders on every load.
     */
    private PageReporter page;
    private OrderOnItemClickListener onItemClickListener;
    /**
     * Paging cursor taken from each response. It is null before the first load, and it is reset to
     * "" on refresh and on dismiss; an empty value stops onLoadMore from asking for another page.
     */
    private String offset;

    /**
     * If the adapter already exists its click hook is replaced here; otherwise the hook from
     * initView reads this field when a click happens. Either way the latest listener receives the
     * item.
     */
    public void setOnItemClickListener(OrderOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (orderAdapter != null) {
            orderAdapter.setOrderOnItemClickListener(new OrderOnItemClickListener() {
                @Override
                public void onItemClick(OrderListResponse.Item item) {
                    dismiss();
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(item);
                }
            });
        }
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    private TextView noData;

    @Override
    protected void parseBundle() {
        if (getArguments() != null) {
            mUserId = getArguments().getString("imId");
            mallId = getArguments().getString("mallId");
            mallNick = getArguments().getString("mallNick");
            // Blanking mallId makes loadListData fall back to mUserId, so an official-service
            // conversation queries by IM id rather than by shop id.
            if (TextUtils.equals(mallId, BrinotiaIMModel.getInstance().getGuanFangIMCSId())) {
                mallId = "";
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_list_dialog;
    }

    @Override
    protected void initView(View view) {
        request = RetrofitServiceFactory.createService(ImRequest.class);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        title = view.findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        noData = view.findViewById(R.id.tv_no_data);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.e(true);

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data, and each loaded page is appended with addData.
        orderAdapter = new OrderAdapter(null);
        orderAdapter.setOrderOnItemClickListener(new OrderOnItemClickListener() {
            @Override
            public void onItemClick(OrderListResponse.Item item) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
        recyclerView.setAdapter(orderAdapter);
        // The title is changed only when a shop name is present; otherwise the layout's text
        // stays.
        if (!TextUtils.isEmpty(mallNick)) {
            title.setText(TextFormatter.getFormattedStringRes(R.string.on_buy_goods_order, mallNick));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the fixed IM id blanked and mallId empty, mallId2 in loadListData becomes "".
        if ("kefuchannelimid_891293".equals(mUserId)) {
            mUserId = "";
        }
        loadListData();
    }

    private void loadListData() {
        // Shop id first, IM id as fallback: for example, mallId "" and mUserId "u1" query with
        // "u1".
        String mallId2 = TextUtils.isEmpty(mallId)?mUserId:mallId;
        request.getOrderList(PageReportHelper.addHeaders(null, page),
                "0", mallId2, offset, 1, 20).enqueue(new ResponseCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse response) {
                // A response that arrives after the fragment is removed or detached is dropped
                // before any view is touched.
                if (!isAdded() || isDetached())
                    return;

                refreshLayout.g();
                refreshLayout.h();
                // A null adapter (after onDismiss) or an empty list goes to the else branch. For a
                // non-empty page the old footer is removed first, so at most one end footer is
                // shown; it is added back only when the returned offset is empty.
                if (orderAdapter != null && response.data != null && !CollectionUtils.isEmpty(response.data.list)) {
                    orderAdapter.addData(response.data.list);
                    noData.setVisibility(View.GONE);
                    offset = response.data.offset;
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
                        View footView = LoadingUtils.inflate3(R.layout.no_data_list);
                        TextView noData = footView.findViewById(R.id.no_data_tv);
                        noData.setText(getText(R.string.no_more_data));
                        orderAdapter.setFooterView(footView);
                    }
                } else {
                    // A response with no items turns off loading more, and shows the shop's
                    // no-order text when no orders are listed yet.
                    if (refreshLayout != null) {
                        refreshLayout.a(false);
                    }
                    if (orderAdapter == null || CollectionUtils.isEmpty(orderAdapter.getData())) {
                        noData.setText(TextFormatter.getFormattedStringRes(R.string.no_buy_on_mall, mallNick));
                        noData.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                // Shows the no-order text even when earlier pages are already listed.
                noData.setText(TextFormatter.getFormattedStringRes(R.string.no_buy_on_mall, mallNick));
                noData.setVisibility(View.VISIBLE);
                refreshLayout.g();
                refreshLayout.h();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a network, both indicators are stopped and a toast is shown. With an empty
        // offset, no further page is requested and both indicators are stopped.
        if (!NetworkUtils2.isNetworkAvailable()) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils2.showLongToast(R.string.net_error);
        } else {
            if (!TextUtils.isEmpty(offset)) {
                // The stored offset is sent, and the returned page is appended after the rows
                // already shown.
                loadListData();
            } else {
                refreshLayout.m();
                refreshLayout.l();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.i(true);
        if (!NetworkUtils2.isNetworkAvailable()) {
            refreshLayout.m();
            refreshLayout.l();
            ToastUtils2.showLongToast(R.string.net_error);
        } else {
            // The offset is reset and the old rows are cleared before the reload, so the first
            // page is not appended after stale items.
            offset = "";
            refreshLayout.n(true);
            if (orderAdapter != null && !CollectionUtils.isEmpty(orderAdapter.getData())) {
                orderAdapter.getData().clear();
                orderAdapter.notifyDataSetChanged();
            }
            loadListData();

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // With the offset reset and the adapter nulled, a load that finishes after dismissal adds
        // nothing, and any later load on this instance starts from the first page.
        offset = "";
        orderAdapter = null;
        recyclerView = null;
    }

    /** The listener type the dialog's users implement. */
    public interface OnItemClickListener extends OrderOnItemClickListener {
    }
}
