/*
 * Shows a dialog listing goods saved in the local browsing history, so the user can pick one to
 * ask about; a pick dismisses the dialog and hands the goods, parsed from the stored JSON, to the
 * listener. parseBundle stores the IM id, shop name and shop id, and initView uses them to choose
 * the query: it asks for recent history directly, or first goes through getMallIdByIMId to find a
 * shop id. getHistoryListFromDB fills historyGoodsIds on an IO thread, then refreshUI builds the
 * adapter on the main thread. onDismiss clears the list and drops the adapter and list view.
 */
package com.brimevex.mall.im.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.im.BrinotiaIMModel;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.dbEntity.ItemsBean;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.im.adapter.HistoryAdapter;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.ClassicsFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服系统
 */
public class HistoryDialogFragment extends BaseDialogFragment {


    private String mUserId; //店铺的IM ID
    private String mallNick; //店铺名称
    private String mallId; //店铺ID
    private HistoryAdapter historyAdapter;
    private TextView title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Written inside the IO-thread subscription of getHistoryListFromDB and read by refreshUI on
     * the main thread. It is null until a query finishes and is set back to null in onDismiss.
     */
    private List<HistoryGoodsId> historyGoodsIds;

    /**
     * Read only when a row is clicked, so it can be set at any time before that; if it is null, a
     * click just dismisses the dialog.
     */
    private HistoryOnItemClickListener onItemClickListener;
    private TextView noData;

    public void setOnItemClickListener(HistoryOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void parseBundle() {
        // Without arguments all three fields stay null, and initView then takes the
        // getMallIdByIMId path with a null mUserId.
        if (getArguments() != null) {
            mUserId = getArguments().getString("imId");
            mallNick = getArguments().getString("mallNick");
            mallId = getArguments().getString("mallId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_list_dialog;
    }

    @Override
    protected void initView(View view) {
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
        refreshLayout.b(false);
        refreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fixed IM id, or a shop id equal to getGuanFangIMCSId, passes "" so
        // getHistoryListFromDB takes its getRecentHistory branch instead of a per-shop query;
        // TextUtils.equals is also true when both values are null.
        if ("kefuchannelimid_891293".equals(mUserId) || TextUtils.equals(mallId, BrinotiaIMModel.getInstance().getGuanFangIMCSId())) {
            getHistoryListFromDB("");
        } else {
            getMallIdByIMId();
        }
        title.setText("请选择您要咨询的商品");
    }


    /**
     * Emptying and nulling the list makes any later refreshUI show the no-data text, and the
     * nulled recyclerView makes it stop before attaching an adapter.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!CollectionUtils.isEmpty(historyGoodsIds))
            historyGoodsIds.clear();
        historyGoodsIds = null;
        historyAdapter = null;
        recyclerView = null;
    }

    /**
     * Runs after a query, or straight from the IM lookup callback when no shop id is found; a null
     * or empty list only shows noData. Each call builds a new adapter over the current list.
     */
    private void refreshUI() {
        if (CollectionUtils.isEmpty(historyGoodsIds)) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            historyAdapter = new HistoryAdapter(historyGoodsIds);
            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The dialog is dismissed before the listener runs, and the position is
                    // checked against the adapter's data size so that a stale index does not
                    // throw.
                    dismiss();
                    if (!adapter.getData().isEmpty()) {
                        if (position < adapter.getData().size()) {
                            BaseGoodsEntity baseGoodsEntity = JsonUtils.parseJson(((HistoryGoodsId) adapter.getData().get(position)).getContent(), BaseGoodsEntity.class);
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(baseGoodsEntity);
                            }
                        }
                    }
                }
            });
            // recyclerView is null once onDismiss has run; returning here skips the adapter and
            // footer when a load finishes after the dialog closed.
            if (recyclerView == null) return;
            recyclerView.setAdapter(historyAdapter);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.a(false);
                    }
                }
            }, 100);
            // The whole history comes from one query, so the footer saying there is no more data
            // is added whenever the list is non-empty.
            View footView = LoadingUtils.inflate3(R.layout.no_data_list);
            TextView noData = footView.findViewById(R.id.no_data_tv);
            noData.setText(getText(R.string.no_more_data));
            historyAdapter.setFooterView(footView);
        }
    }


    /**
     * The headers start as an empty map and are replaced by page report headers only when the host
     * activity is a PageReporter.
     */
    private void getMallIdByIMId() {
        HashMap<String, String> headers = new HashMap<>();
        if (getActivity() instanceof PageReporter) {
            headers = PageReportHelper.toHeaders((PageReporter) getActivity());
        }
        if (!TextUtils.isEmpty(mallId)) {
            getHistoryListFromDB(mallId);
        } else {
            BrinotiaIMModel.getInstance().getIMInfoById(mUserId, new BrinotiaIMModel.ISellerMInfoCallback() {
                @Override
                public void onReady(Map<String, ItemsBean> result) {
                    // A lookup result is used only when it has exactly one entry, keyed by
                    // mUserId, whose user_id is non-empty. For example, a result with two entries
                    // goes to refreshUI while historyGoodsIds is still null, so noData is shown.
                    if (result != null && result.size() == 1) {
                        ItemsBean itemsBean = result.get(mUserId);
                        if (itemsBean != null && !TextUtils.isEmpty(itemsBean.getUser_id())) {
                            getHistoryListFromDB(itemsBean.getUser_id());
                        } else {
                            refreshUI();
                        }
                    } else {
                        refreshUI();
                    }
                }
            }, headers);
        }
    }

    /**
     * A non-empty mall_id gives that shop's history, and an empty one gives recent history. The
     * emitted "" is only a signal that the list is ready; accept ignores the value.
     */
    private void getHistoryListFromDB(final String mall_id) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                if (!TextUtils.isEmpty(mall_id)) {
                    historyGoodsIds = DaoUtils.getHistoryByUser(mall_id);
                } else {
                    historyGoodsIds = DaoUtils.getRecentHistory();
                }
                emitter.onNext("");
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        refreshUI();
                    }
                });
    }


    /** The listener type the dialog's users implement. */
    public interface OnItemClickListener extends HistoryOnItemClickListener {
    }
}
