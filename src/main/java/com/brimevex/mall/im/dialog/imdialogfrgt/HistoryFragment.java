/*
 * Shows goods the user recently browsed, read from the local database either for one shop or
 * across all shops, in a list with an empty-state view. initView reads the arguments and then
 * takes one of two paths. It either loads the unfiltered recent history at once, or first resolves
 * a shop id and loads that shop's history; the id comes from the mallId argument or from an IM
 * lookup of the imId. The database read runs on an IO thread and stores its result in
 * historyGoodsIds. refreshUI then reads that field on the main thread to choose between the list
 * and the empty view. Tapping a row parses its stored JSON into a goods entity and hands it to the
 * host's listener.
 */
package com.brimevex.mall.im.dialog.imdialogfrgt;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.im.BrinotiaIMModel;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.dbEntity.ItemsBean;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.im.adapter.HistoryAdapter;
import com.brimevex.mall.im.dialog.HistoryOnItemClickListener;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.ClassicsFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.obvelia.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment {

    Unbinder unbinder;
    private HistoryAdapter historyAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView txtNoData;
    private ImageView imgNoData;
    private String mUserId;
    private String mallId;
    private String mallNick;
    /**
     * Written by getHistoryListFromDB on a background thread and read by refreshUI on the main
     * thread; null or empty selects the empty-state views.
     */
    private List<HistoryGoodsId> historyGoodsIds;

    /**
     * Set by the host; when null, a tapped row is still parsed but nothing is forwarded.
     */
    private HistoryOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(HistoryOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutId(AppResources.LayoutRes2.fragment_im_inner);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Must run first, because the branch at the end of this method depends on mUserId and
        // mallId.
        parseBundle();
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(AppResources.IdRes2.refreshLayout);
        recyclerView = (RecyclerView) contentView.findViewById(AppResources.IdRes2.recyclerView);
        recyclerView.setHasFixedSize(true);

        txtNoData = (TextView) contentView.findViewById(AppResources.IdRes2.tv_no_data);
        imgNoData = (ImageView) contentView.findViewById(AppResources.IdRes2.imgNoData);

        refreshLayout.b(false);
        refreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // If the imId equals the fixed literal or mallId equals the id from getGuanFangIMCSId, no
        // shop filter applies and the empty string makes getHistoryListFromDB load recent history
        // across all shops; otherwise a shop id is resolved first.
        if (!("kefuchannelimid_891293".equals(mUserId) ||
                TextUtils.equals(mallId, BrinotiaIMModel.getInstance().getGuanFangIMCSId()))) {
            getMallIdByIMId();
        } else {
            getHistoryListFromDB("");
        }
    }

    /**
     * Without arguments all three fields stay null; TextUtils treats null as empty, so a null
     * mallId leads getMallIdByIMId to the IM lookup.
     */
    protected void parseBundle() {
        if (getArguments() != null) {
            mUserId = getArguments().getString("imId");
            mallNick = getArguments().getString("mallNick");
            mallId = getArguments().getString("mallId");
        }
    }

    private void refreshUI() {
        // Runs after asynchronous work, so it returns early once the fragment is no longer
        // attached, before touching views or calling getText.
        if (!isAdded() || isDetached()) {
            return;
        }

        if (CollectionUtils.isEmpty(historyGoodsIds)) {
            refreshLayout.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
            imgNoData.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            imgNoData.setVisibility(View.GONE);
            // A new adapter is built on every call rather than updating an existing one, so the
            // click listener and footer are attached again each time.
            historyAdapter = new HistoryAdapter(historyGoodsIds);
            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view1, int position) {
                    // Rejects a stale position; with 5 items, position 5 fails the check because
                    // valid indexes are 0 to 4.
                    if (!adapter.getData().isEmpty() && position < adapter.getData().size()) {
                        HistoryGoodsId item = (HistoryGoodsId) adapter.getData().get(position);
                        // Each row keeps the goods as a JSON string in its content, and it is
                        // parsed only when tapped; the listener receives whatever JsonUtils
                        // returns for that string.
                        BaseGoodsEntity goodsEntity = JsonUtils.parseJson(item.getContent(), BaseGoodsEntity.class);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(goodsEntity);
                        }
                    }
                }
            });

            if (recyclerView == null) {
                return;
            }
            recyclerView.setAdapter(historyAdapter);
            // Posted to run 100 ms later, and skipped if refreshLayout is null by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.a(false);
                    }
                }
            }, 100);
            // The whole history is loaded in one read, so this no-more-data footer always sits
            // after the complete list.
            View noDataView = LoadingUtils.inflate3(AppResources.LayoutRes2.no_data_list);
            TextView txtNoDataFooter = (TextView) noDataView.findViewById(AppResources.IdRes2.no_data_tv);
            txtNoDataFooter.setText(getText(AppResources.StringRes2.no_more_data));
            historyAdapter.setFooterView(noDataView);
        }
    }

    /**
     * 根据店铺id，获取历史列表数据
     */
    private void getMallIdByIMId() {
        // Report headers come from the host activity only when it implements PageReporter;
        // otherwise an empty map is sent with the lookup.
        HashMap<String, String> headers = new HashMap<>();
        if (getActivity() instanceof PageReporter) {
            headers = PageReportHelper.toHeaders((PageReporter) getActivity());
        }
        // A known mallId skips the IM lookup and filters the history by that id directly.
        if (!TextUtils.isEmpty(mallId)) {
            getHistoryListFromDB(mallId);
            return;
        }
        BrinotiaIMModel.getInstance().getIMInfoById(mUserId, new BrinotiaIMModel.ISellerMInfoCallback() {
            @Override
            public void onReady(Map<String, ItemsBean> itemsBeanMap) {
                // Only a map with exactly one entry is used; a null map, an empty one or one with
                // two or more entries falls through to refreshUI with no history loaded, which
                // shows the empty view.
                if (itemsBeanMap == null || itemsBeanMap.size() != 1) {
                } else {
                    // The entry is found by the same imId that was queried; a missing entry or a
                    // blank user id also ends in the empty view.
                    ItemsBean mItem = itemsBeanMap.get(mUserId);
                    if (mItem != null && !TextUtils.isEmpty(mItem.getUser_id())) {
                        getHistoryListFromDB(mItem.getUser_id());
                        return;
                    }
                }
                refreshUI();
            }
        }, headers);
    }

    /**
     *
     * @param mall_id 店铺id
     */
    private void getHistoryListFromDB(final String mall_id) {
        // The query result goes into the field rather than the stream, so the emitted empty string
        // only signals that loading finished; the query runs on the IO scheduler and refreshUI
        // runs on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // A null or empty mall_id selects the unfiltered recent history instead of one
                // shop's.
                if (!TextUtils.isEmpty(mall_id)) {
                    historyGoodsIds = DaoUtils.getHistoryByUser(mall_id);
                } else {
                    historyGoodsIds = DaoUtils.getRecentHistory();
                }
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        refreshUI();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The returned Unbinder is kept so onDestroyView can release the binding.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
