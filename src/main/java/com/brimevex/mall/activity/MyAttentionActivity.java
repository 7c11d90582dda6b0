/*
 * Shows the user's followed shops as a paged list inside a LoadingPager, which swaps between
 * loading, error, no-data and list views. Pull-to-refresh and load-more both end in
 * requestAttentionList. It fetches 20 items per page through RxCacheManager, with a remote-first
 * strategy under one cache key, and numbers each item with a position id before it fills or
 * extends the adapter. The offset and posIdCounter fields carry over from page to page, so a
 * refresh resets both before any load-more continues from them. Tapping an open shop goes to its
 * mall page, and a long press deletes it through deleteShop. Every subscription is kept in
 * disposables and cleared in onDestroy.
 */
package com.brimevex.mall.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.adapter.CollectShopQuickAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.business.my.request.MyCollectRequest;
import com.brimevex.mall.entity.dbEntity.CollectShopId;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.entity.response.CollectShopListEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CollectModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.NetworkTypes;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.LoadingPager;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.report.Report;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The activity is its own refresh and load-more listener, and the Report annotation tags the page
 * with the name collect_shop.
 */
@Report(opportunity = 0, pageName = "collect_shop")
public class MyAttentionActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(2131428434)
    RefreshLayout refreshLayout;
    @BindView(2131428235)
    RecyclerView order_list_recycler_view;
    /**
     * Holds CollectShopListEntity.DataBean.ItemsBean rows; the click, long-press and delete code
     * all cast adapter items to that type.
     */
    BaseQuickAdapter adapter;
    /**
     * Paging cursor for the attention list. A refresh resets it to "" to ask for the first page,
     * then takes whatever offset each reply returns; an empty offset marks the last page.
     */
    private String offset = "0";
    private LoadingPager loadingPager;
    /**
     * Next number for position ids. It goes back to 1 on each refresh and keeps counting across
     * load-more pages: a first page of 20 items gets collection.mall.1 to collection.mall.20, and
     * the next page starts at 21.
     */
    private int posIdCounter = 1;
    /**
     * Inflated on its own and handed to the LoadingPager as its success view, so the list is only
     * shown when the pager is in its succeed state.
     */
    View contentView;
    /**
     * Collects the request subscriptions so onDestroy can clear them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_my_attention);
        contentView = View.inflate(this, AppResources.LayoutRes2.content_my_attention, null);
        // Binds against contentView rather than the activity, because the refresh layout and
        // recycler view are in the inflated content layout, not in activity_my_attention.
        ButterKnife.bind(this, contentView);

        initLoadingPager();
        initAdapter();
        initTitleBar();
    }

    private void initLoadingPager() {
        // The pager's content view is contentView and its reload hook calls the activity's
        // loadData, which starts a refresh request.
        loadingPager = new LoadingPager(this, AppResources.LayoutRes2.loadpage_loading, AppResources.LayoutRes2.online_error, AppResources.LayoutRes2.no_data) {
            @Override
            protected View createSuccessView() {
                return contentView;
            }

            @Override
            protected void loadData() {
                MyAttentionActivity.this.loadData();
            }

            @Override
            protected boolean hasLoadedData() {
                return false;
            }
        };

        loadingPager.setNoDataIcon(AppResources.DrawableRes3.icon_no_attention);
        loadingPager.setNoDataText(TextFormatter.getStringRes(AppResources.StringRes2.text_no_attention));
        LinearLayout llRootView = (LinearLayout) findViewById(AppResources.IdRes2.my_attention);
        // The pager fills the my_attention root in both directions, so the state pages and the
        // list take the whole area under the title bar.
        llRootView.addView(loadingPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // 错误页面重新加载
        View retryBtn = loadingPager.findViewById(AppResources.IdRes2.online_error_btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network type of 0 means no connection; the same test guards refresh and
                // load-more.
                boolean couldNet = NetworkTypes.getNetworkType(MyAttentionActivity.this) > 0;
                // Without a connection the error page stays and no request is made, so each tap
                // costs nothing until the network is back.
                if (couldNet) {
                    showLoadingState(LoadingPager.STATE.LOADING);
                    loadRetry();
                } else {
                    showLoadingState(LoadingPager.STATE.ERROR);
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
        mTitleBarView.getTitleView().setText("我的关注");
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
    }

    private void initAdapter() {
        // Starts with no data; rows arrive later through setNewData on refresh and addData on
        // load-more.
        adapter = new CollectShopQuickAdapter(null);
        ((CollectShopQuickAdapter) adapter).setReporter(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row and a tap on its inside child view both go to reportItemClick, so
                // both navigate the same way.
                reportItemClick(adapter, view, position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == AppResources.IdRes2.inside) {
                    reportItemClick(adapter, view, position);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Long-pressing a row asks for confirmation, then, for a logged-in user, removes
                // the shop from the list at once, without waiting for the server reply.
                final Dialog dialog = DialogUtils.createMessageDialog(MyAttentionActivity.this, "确定删除当前条目?");
                DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the row at the position captured when the long press happened,
                        // before it is removed.
                        CollectShopListEntity.DataBean.ItemsBean goods = (CollectShopListEntity.DataBean.ItemsBean) adapter.getData().get(position);
                        // A false result means the user was sent to login; the dialog closes and
                        // the row stays.
                        if (!deleteShop(goods.getMall_id() + "", goods)) {
                            dialog.dismiss();
                            return;
                        }
                        adapter.remove(position);
                        // Deleting the last row switches the pager to its no-data page.
                        if (adapter.getData().size() == 0) {
                            showLoadingState(LoadingPager.STATE.NODATA);
                        }
                        dialog.dismiss();
                    }
                });
                DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        // 下拉刷新控件配置
        refreshLayout.k(false);
        refreshLayout.f(false);
        refreshLayout.l(false);
        refreshLayout.j(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);//设置监听，会同时处理加载更多和刷新
        refreshLayout.setRefreshHeader(new AnimationHeadLayout(this));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        order_list_recycler_view.setLayoutManager(manager);
        order_list_recycler_view.setAdapter(adapter);
    }

    /**
     * Logged-out users, or users with no profile, are sent to login and no delete request is made.
     *
     * @return whether the request was sent
     */
    private boolean deleteShop(final String mallId, final Object item) {
        if (UserInfoModel.getInstance().getUserProfile() == null
                || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            ActivityNavigator.openLogin(this, this);
            return false;
        }
        // On success, the reply must be a non-empty body that parses to a BaseResponse with code
        // 0. Only then is the local CollectShopId record keyed by mallId removed, a toast shown,
        // the adapter redrawn, and the unfollow reported with the row's posId.
        CollectModel.getInstance().delShop(this, new StringResponseListener() {
            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onSuccess(int status, String str) {
                if (!TextUtils.isEmpty(str)) {
                    BaseResponse baseResponse = JsonUtils.parseJson(str, BaseResponse.class);
                    if (baseResponse != null && baseResponse.getCode() == 0) {
                        CollectShopId collectShopId = new CollectShopId();
                        collectShopId.setContentId(mallId);
                        DaoUtils.remove(collectShopId);
                        ToastUtils2.showShortToast("已取消关注");
                        adapter.notifyDataSetChanged();
                        // posId falls back to an empty string when the passed item is not an
                        // ItemsBean.
                        String posId = item instanceof CollectShopListEntity.DataBean.ItemsBean ? ((CollectShopListEntity.DataBean.ItemsBean) item).getPosId() : "";
                        ReportDataUtils.reportMallFavorite(false, mallId, posId, MyAttentionActivity.this);
                    }
                }

            }
        }, mallId);
        // True only means the request was sent; the server reply comes later through the listener.
        return true;
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        // With no connection, no request is made and a network-error toast is shown.
        if (NetworkTypes.getNetworkType(this) == 0) {
            refreshlayout.m();
            refreshlayout.l();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        requestAttentionList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.i(true);
        if (NetworkTypes.getNetworkType(this) == 0) {
            refreshlayout.m();
            refreshlayout.l();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        // A refresh always asks for the first page, since requestAttentionList resets offset for
        // it.
        requestAttentionList(true);
    }

    private void requestAttentionList(final boolean isRefresh) {
        // Only a refresh clears the cursor and reports a page view; load-more sends whatever
        // offset the last reply gave.
        if (isRefresh) {
            offset = "";
            reportPV(1);
        }
        // Refresh and load-more share the cache key my_attention_cache and ask for 20 items per
        // call. The request runs on the io scheduler and its results come back on the main thread,
        // so the UI calls below run there.
        RxCacheManager.wrapperObservable(RetrofitServiceFactory.createService(MyCollectRequest.class).getAttention(PageReportHelper.addHeaders(null, this), 20, offset), "my_attention_cache", CollectShopListEntity.class, StrategyType.FIRST_REMOTE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding each subscription here lets onDestroy dispose a request still in
                        // flight.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(Object cacheResult) {
                        // The observer is raw, so each item is cast to the CacheResult type that
                        // wrapperObservable was given.
                        handleResult((CacheResult<CollectShopListEntity>) cacheResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.m();
                        refreshLayout.l();
                        // Any stream error, on refresh or load-more alike, switches the pager to
                        // its error page.
                        showLoadingState(LoadingPager.STATE.ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResult(CacheResult<CollectShopListEntity> collectAttentionEntityCacheResult) {
                        // A missing result or a non-zero code finishes the refresh layout and
                        // shows the error page, as onError does.
                        if (collectAttentionEntityCacheResult == null || collectAttentionEntityCacheResult.data == null || collectAttentionEntityCacheResult.data.getCode() != 0) {
                            refreshLayout.m();
                            refreshLayout.l();
                            showLoadingState(LoadingPager.STATE.ERROR);
                            return;
                        }
                        CollectShopListEntity collectGoodsListEntity = collectAttentionEntityCacheResult.data;
                        // Remote replies and cached replies report different finish points, so the
                        // report shows which source filled the page.
                        if (collectAttentionEntityCacheResult.from == DataFromType.Remote) {
                            reportProcessNetResumeFinish(null);//网络数据返回之后
                        } else {
                            reportProcessCacheResumeFinish(null);//缓存文件读取之后
                        }
                        refreshLayout.m();
                        refreshLayout.l();
                        // The pager switches to the list view before the rows change, so it is
                        // visible when they arrive.
                        showLoadingState(LoadingPager.STATE.SUCCEED);

                        if (collectGoodsListEntity == null || collectGoodsListEntity.getCode() != 0) {
                            return;
                        }

                        // Refresh path: numbering restarts at 1 and the new items replace
                        // everything in the adapter.
                        if (isRefresh) {
                            posIdCounter = 1;
                            assignPosIds(collectGoodsListEntity.getData().getItems());
                            adapter.setNewData(collectGoodsListEntity.getData().getItems());
                            refreshLayout.n(true);
                            // The reply's offset becomes the cursor for the next load-more. When
                            // it is empty, n(false) is posted 100 ms later on a Handler of the
                            // main thread.
                            offset = collectGoodsListEntity.getData().getOffset();
                            if (TextUtils.isEmpty(offset)) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.n(false);
                                    }
                                }, 100);
                            }
                        } else {
                            // Load-more path: numbering continues from posIdCounter and the items
                            // are appended after the existing rows.
                            assignPosIds(collectGoodsListEntity.getData().getItems());
                            adapter.addData(collectGoodsListEntity.getData().getItems());

                            offset = collectGoodsListEntity.getData().getOffset();
                            if (TextUtils.isEmpty(offset)) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.n(false);
                                    }
                                }, 100);
                            }
                        }

                        // Checked after both paths, so an empty first page or a list already
                        // emptied by deletes shows the no-data page.
                        if (adapter.getData().size() == 0) {
                            showLoadingState(LoadingPager.STATE.NODATA);
                        }
                    }
                });
    }

    /**
     * Gives each item the id collection.mall.N and advances the shared counter. With the counter
     * at 21 and three items, they get 21, 22 and 23 and the counter ends at 24. An empty list
     * leaves the counter unchanged.
     */
    private void assignPosIds(List<CollectShopListEntity.DataBean.ItemsBean> collectAttentionItemsList) {
        if (CollectionUtils.isEmpty(collectAttentionItemsList)){
            return;
        }
        for (CollectShopListEntity.DataBean.ItemsBean attentionItems : collectAttentionItemsList) {
            attentionItems.setPosId("collection.mall." + posIdCounter++);
        }
    }

    private void showLoadingState(LoadingPager.STATE state) {
        // Guards calls that come before initLoadingPager has created the pager.
        if (loadingPager == null) {
            return;
        }
        loadingPager.setState2(state);
    }

    /**
     * Reached from the LoadingPager's reload hook; runs the base class's loading first, then a
     * first-page request.
     */
    @Override
    public void loadData() {
        super.loadData();
        requestAttentionList(true);
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscriptions before the activity is torn down stops results from updating
        // its views afterwards.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Navigates only for a non-null row whose isIs_open flag is true; a tap on any other row does
     * nothing. The mall page gets the mall id as its id and the row's posId as its referring page
     * id.
     */
    private void reportItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter.getData().get(position) != null && ((CollectShopListEntity.DataBean.ItemsBean) adapter.getData().get(position)).isIs_open()) {
            CollectShopListEntity.DataBean.ItemsBean attentionItems = (CollectShopListEntity.DataBean.ItemsBean) adapter.getData().get(position);
            String path = "" + attentionItems.getMall_id();
            String gPosId = attentionItems.getPosId();
            Router2.forPath("malls")
                    .withId(path)
                    .withRefPageId(gPosId)
                    .withPageReporter((PageReporter) this)
                    .navigate(view.getContext());
        }
    }

}
