/*
 * Shows one of three lists on the user's collection screen, chosen by the CollectType given to
 * newInstance. Collected goods and collected shops are paged from the server 20 at a time, with
 * pull to refresh and load more; browsing history is read from the local database on each resume.
 * loadData and onRefresh call requestData(true), which clears the offset, and onLoadMore calls
 * requestData(false), which sends the offset kept from the previous response; each response sets
 * the next offset and the loading state. Row taps open goods detail or shop pages, and long
 * presses and delete buttons go through confirmDelete and then deleteCollect. Position ids such as
 * "collection.3" come from per-list counters held in fields and are passed to page reports.
 */
package com.brimevex.mall.frgt;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.adapter.CollectShopQuickAdapter;
import com.brimevex.mall.adapter.ColllectGoodsQuickAdapter;
import com.brimevex.mall.adapter.MyFooterAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.business.my.request.MyCollectRequest;
import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.CollectShopId;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.entity.response.CollectGoodsListEntity;
import com.brimevex.mall.entity.response.CollectShopListEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CollectModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.recyclerview.MTDividerItemDecoration;
import com.report.PVContainer;
import com.report.PageReportHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as its own refresh and load more listener, but it is registered on refreshLayout only for
 * the goods and shop lists.
 */
public class CollectFragment extends BaseFrgt implements OnRefreshLoadMoreListener {
    /**
     * Paging cursor sent with each request and replaced from each response. It starts as "0", but
     * requestData(true) sets it to empty before sending, so the first page goes out with an empty
     * offset. An empty offset in a response is treated as the last page. It is also part of the
     * goods cache key, so each page is cached under its own key.
     */
    public String offset = "0";

    @BindView(R2.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R2.id.order_list_recycler_view)
    RecyclerView order_list_recycler_view;
    /**
     * Read from the arguments in onCreate; it picks the adapter, the request path, the page name
     * and the empty text.
     */
    private CollectType collectType;
    /**
     * Next number for goods position ids. A goods refresh that returns items resets it to 1, and
     * load more pages keep counting from where it stopped. Example: a first page of 20 takes 1 to
     * 20, and the next page starts at 21.
     */
    public int collectionIndex = 1;
    /**
     * Next number for history position ids; it is reset to 1 each time the history list is shown.
     */
    private int footerIndex = 1;
    /**
     * Next number for shop position ids; it is reset to 1 on each successful shop refresh.
     */
    private int mallIndex = 1;

    /**
     * Holds the goods or the shop adapter; it stays null for history.
     */
    BaseQuickAdapter adapter;
    /**
     * Holds the history adapter; it is set only when the type is neither goods nor shop.
     */
    MyFooterAdapter footerAdapter;

    /**
     * Stores the type in the arguments under "param1", the key onCreate reads back. Fragment
     * arguments are restored when the fragment is recreated, so the type is kept.
     */
    public static CollectFragment newInstance(CollectType collectType) {
        Bundle args = new Bundle();
        CollectFragment fragment = new CollectFragment();
        args.putSerializable("param1", collectType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity is bound as the page view container only when it implements
        // PVContainer, and this is done before super.onCreate is called.
        if (getActivity() != null && getActivity() instanceof PVContainer){
            bindPVContainer((PVContainer) getActivity());
        }
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            collectType = (CollectType) getArguments().getSerializable("param1");
            // Each type gets its own page name for reports. When there are no arguments,
            // collectType stays null and no page name is set.
            switch (collectType) {
                case shop:
                    setPageName("collect_shop");
                    break;
                case goods:
                    setPageName("collect_goods");
                    break;
                case history:
                    setPageName("collect_history");
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on each resume, so items viewed elsewhere appear when the user comes
        // back. Goods and shops are loaded through loadData instead.
        if (collectType == CollectType.history) {
            loadHistory();
        }
    }

    @Override
    protected View createSuccessView() {
        View view = View.inflate(getActivity(), AppResources.LayoutRes2.fragment_collect, null);
        // ButterKnife fills refreshLayout and the recycler view here; both stay null until this
        // call runs.
        ButterKnife.bind(this, view);
        // Exactly one adapter is built. Goods and shop fill adapter, and any other type, including
        // history, fills footerAdapter.
        if (collectType == CollectType.goods) {
            adapter = new ColllectGoodsQuickAdapter(null);
            if (getActivity()!=null) {
                ((ColllectGoodsQuickAdapter)adapter).setReporter(this);
            }
        } else if (collectType == CollectType.shop) {
            adapter = new CollectShopQuickAdapter(null);
            if (getActivity()!=null) {
                ((CollectShopQuickAdapter)adapter).setReporter(this);
            }
        } else {
            footerAdapter = new MyFooterAdapter(null);
            if (getActivity()!=null) {
                footerAdapter.setReporter(this);
            }
        }
        // Click handlers are attached only to the goods or shop adapter; history rows get their
        // own handler further down.
        if (collectType != CollectType.history && adapter != null) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A goods row opens detail only when the goods is on sale, so taps on other
                    // goods do nothing. Any type other than goods is handled as a shop row here.
                    if (collectType == CollectType.goods) {
                        BaseGoodsEntity goods = (BaseGoodsEntity) adapter.getData().get(position);
                        if (goods.is_onsale) {
                            String goods_id = goods.goods_id;
                            String posId = goods.posid;
                            // The row's position id is passed as the referring page id, so the
                            // detail page report can tell which row led there.
                            Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(goods))
                                    .withRefPageId(posId).withPageReporter(CollectFragment.this).navigate(view.getContext());
                        }

                    } else {
                        //店铺跳转页面
                        if (((CollectShopListEntity.DataBean.ItemsBean) adapter.getData().get(position)).isIs_open()) {
                            // Closed shops are ignored; an open shop opens the "malls" path, with
                            // the mall id turned into a string.
                            CollectShopListEntity.DataBean.ItemsBean shopBean = (CollectShopListEntity.DataBean.ItemsBean) adapter.getData().get(position);
                            String mallID = "" + shopBean.getMall_id();
                            String posId = shopBean.getPosId();
                            Router2.forPath("malls")
                                    .withId(mallID)
                                    .withRefPageId(posId)
                                    .withPageReporter(CollectFragment.this)
                                    .navigate(view.getContext());
                        }

                    }
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Child views are told apart by id. The same handler serves both adapters, so
                    // the inside button expects a shop row and the detail button expects a goods
                    // row.
                    if (view.getId()== AppResources.IdRes2.inside) {
                        //店铺内进店
                        if (((CollectShopListEntity.DataBean.ItemsBean) adapter.getData().get(position)).isIs_open()) {
                            CollectShopListEntity.DataBean.ItemsBean shopBean = (CollectShopListEntity.DataBean.ItemsBean) adapter.getData().get(position);
                            String mallID = "" + shopBean.getMall_id();
                            String posId = shopBean.getPosId();
                            Router2.forPath("malls")
                                   .withPageReporter(CollectFragment.this).withId(mallID).withRefPageId(posId)
                                   .navigate(view.getContext());
                        }
                    } else if (view.getId()== AppResources.IdRes2.detail) {
                        //商品进详情
                        BaseGoodsEntity goods = (BaseGoodsEntity) adapter.getData().get(position);
                        // Unlike a row tap, this path passes no referring position id and
                        // navigates from the activity instead of the tapped view's context.
                        if (((BaseGoodsEntity) adapter.getData().get(position)).is_onsale) {
                            String goods_id = ((BaseGoodsEntity) adapter.getData().get(position)).goods_id;
                            Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(goods))
                                   .withPageReporter(CollectFragment.this).navigate(CollectFragment.this.getActivity());
                        }
                    } else if (view.getId()== AppResources.IdRes2.delete_tv) {
                        //收藏删除
                        confirmDelete(position);
                    }
                }
            });
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // A long press on any goods or shop row asks for deletion, the same as the
                    // delete button.
                    confirmDelete(position);
                    // Returning true reports the long press to the view as consumed.
                    return true;
                }
            });
        }

        if (footerAdapter != null) {
            footerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // History rows open detail without the on-sale check that collected goods use.
                    BaseGoodsEntity goods = (BaseGoodsEntity) adapter.getData().get(position);
                    String goods_id = goods.goods_id;
                    String posId = goods.posid;
                    Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(goods))
                            .withRefPageId(posId).withPageReporter(CollectFragment.this).navigate(view.getContext());
                }
            });
        }
        refreshLayout.k(false);
        refreshLayout.f(false);
        refreshLayout.l(false);
        refreshLayout.j(false);
        // Goods and shop lists get the refresh listener and the animated header. History only
        // shows the local list, with a divider between rows.
        if (collectType != CollectType.history) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
            refreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
            order_list_recycler_view.setAdapter(adapter);
        } else {
            refreshLayout.n(false);
            refreshLayout.m(false);
            order_list_recycler_view.setAdapter(footerAdapter);
            // The divider is 1 dp thick, converted to pixels with rounding, in the c_F4F4F4 color,
            // and is inset by 10 dp on the next line.
            MTDividerItemDecoration mtDividerItemDecoration = new MTDividerItemDecoration(LinearLayoutManager.VERTICAL, DisplayUtils.dpToPxRounded(1.0F), getResources().getColor(AppResources.ColorRes.c_F4F4F4));
            mtDividerItemDecoration.setInset(DisplayUtils.dpToPxRounded(10.0F));
            order_list_recycler_view.addItemDecoration(mtDividerItemDecoration);
        }
        order_list_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    /**
     * Reports the page view, reads recent history from the database on an IO thread, converts it
     * into goods entities, and shows them on the main thread.
     */
    private void loadHistory() {
        reportPV(1);
        // 1000 * 60 * 60 * 24 * 14 = 1,209,600,000, which is 14 days in milliseconds. It fits in
        // an int before being widened to long, and it is the value passed to observeRecentHistory.
        final long twoWeeksTime = 1000 * 60 * 60 * 24 * 14;

        // Formats each entry's creation time as month and day with the Chinese locale. Entries
        // from the same day give the same string, and isShowFooterDate below depends on that.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMd日", Locale.SIMPLIFIED_CHINESE);
        DaoUtils.observeRecentHistory(twoWeeksTime)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<HistoryGoodsId>, List<BaseGoodsEntity>>() {
                    @Override
                    public List<BaseGoodsEntity> apply(List<HistoryGoodsId> historyGoodsIds) throws Exception {
                        List<BaseGoodsEntity> goodsEntities = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(historyGoodsIds)) {
                            for (int i = 0; i < historyGoodsIds.size(); i++) {
                                HistoryGoodsId item = historyGoodsIds.get(i);
                                // Records with empty or unparsable content are skipped, so the result
                                // can be shorter than the stored history and can be empty.
                                if (!TextUtils.isEmpty(item.getContent())) {
                                    BaseGoodsEntity entity = JsonUtils.parseJsonSafely(item.getContent(), BaseGoodsEntity.class);
                                    if (entity == null) {
                                        continue;
                                    }
                                    // new Date reads createTime as milliseconds since the epoch.
                                    entity.createTimeFormat = sdf.format(new Date(entity.createTime));
                                    // compare with the last entry actually added, since empty ones are skipped
                                    if (goodsEntities.isEmpty()) {
                                        entity.isShowFooterDate = true;
                                    } else {
                                        if (goodsEntities.get(goodsEntities.size() - 1) != null) {
                                            // Only the first entry in each run of equal dates
                                            // shows its date. Example: entries from day 3, day 3
                                            // and day 2 get true, false, true.
                                            entity.isShowFooterDate = !Objects.equals(goodsEntities.get(goodsEntities.size() - 1).createTimeFormat, entity.createTimeFormat);
                                        }
                                    }
                                    goodsEntities.add(entity);
                                }
                            }
                        }
                        return goodsEntities;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BaseGoodsEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<BaseGoodsEntity> goodsEntities) {
                        showHistory(goodsEntities);
                    }

                    private void showHistory(List<BaseGoodsEntity> goodsEntities) {
                        // An empty list, including one where every record was skipped, shows the
                        // no-data state. Otherwise position ids restart at collection.myfooter.1
                        // and the whole list is replaced.
                        if (com.solrato.base.utils.CollectionUtils.isEmpty(goodsEntities)) {
                            notifyLoadingState(LoadingPager.STATE.NODATA);
                        } else {
                            notifyLoadingState(LoadingPager.STATE.SUCCEED);
                            footerIndex = 1;
                            assignFooterPosIds(goodsEntities);
                            footerAdapter.setNewData(goodsEntities);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed database read is shown as no data, not as an error.
                        notifyLoadingState(LoadingPager.STATE.NODATA);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows a confirm dialog for the row at position. The positive button deletes the row and the
     * negative button only closes the dialog.
     */
    private void confirmDelete(int position) {
        Dialog dialog = DialogUtils.createMessageDialog(getActivity(), "确定删除当前条目?");
        DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean sent;
                // The row is cast according to the list type: goods rows give their goods id, and
                // shop rows give their mall id as a string.
                if (collectType == CollectType.goods) {
                    BaseGoodsEntity goods = (BaseGoodsEntity) adapter.getData().get(position);
                    sent = deleteCollect(goods.goods_id, goods);
                } else {
                    CollectShopListEntity.DataBean.ItemsBean shopBean = (CollectShopListEntity.DataBean.ItemsBean) adapter.getData().get(position);
                    sent = deleteCollect("" + shopBean.getMall_id(), shopBean);

                }
                // The row has to be read before it is removed, because deleteCollect needs the
                // item at this position. Position is the one captured when the dialog was built,
                // and removal is immediate and does not wait for the delete request. A user sent
                // to login keeps the row.
                if (sent) {
                    adapter.remove(position);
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
    }

    /**
     * Loads one page of 20 for the goods or shop list. When isRefresh is set, the offset is
     * cleared, the page view is reported, and the response replaces the list; otherwise the
     * response is appended. The goods path goes through the response cache, and the shop path goes
     * through CollectModel.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            offset = "";
            reportPV(1);
        }
        if (collectType == CollectType.goods) {
            MyCollectRequest myCollectRequest = RetrofitServiceFactory.createService(MyCollectRequest.class);
            // The key is built from the offset at call time, so each page has its own cache entry.
            final String cacheKey = "collect_cache" + offset;
            // Wrapped with the FIRST_REMOTE strategy and the response type; result.from later
            // tells whether the data came from remote or from cache.
            RxCacheManager.wrapperObservable(myCollectRequest.getCollectGoods(PageReportHelper.addHeaders(null, this), 20, offset), cacheKey,
                    CollectGoodsListEntity.class, StrategyType.FIRST_REMOTE).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CacheResult<CollectGoodsListEntity>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(CacheResult<CollectGoodsListEntity> goodsListEntity) {
                            handleResult(goodsListEntity);
                        }

                        private void handleResult(CacheResult<CollectGoodsListEntity> result) {
                            // goodsListEntity stays null when result is null, so the later null
                            // check on goodsListEntity also guards the read of result.from.
                            CollectGoodsListEntity goodsListEntity = null;
                            if (result != null) {
                                goodsListEntity = result.data;
                            }
                            refreshLayout.m();
                            refreshLayout.l();
                            // The success state is set first and is replaced by NODATA at the end
                            // if the adapter is empty. A non-zero code leaves the current rows as
                            // they are.
                            notifyLoadingState(LoadingPager.STATE.SUCCEED);
                            if (goodsListEntity != null) {
                                if (goodsListEntity.getCode() == 0) {
                                    if (result.from == DataFromType.Remote) {
                                        // A different finish report is sent depending on whether
                                        // the data came from remote or from cache.
                                        reportProcessNetResumeFinish(null);
                                    } else {
                                        reportProcessCacheResumeFinish(null);
                                    }
                                    if (isRefresh) {
                                        // If a refresh comes back with no items, the adapter is
                                        // emptied, so the NODATA check further down fires.
                                        if (goodsListEntity.getData() == null || com.solrato.base.utils.CollectionUtils.isEmpty(goodsListEntity.getData().getItems())) {
                                            adapter.setNewData(new ArrayList<>());
                                        } else {
                                            // Numbering restarts only when a refresh actually
                                            // returns items.
                                            collectionIndex = 1;
                                            adapter.setNewData(assignCollectionPosIds(goodsListEntity.getData().getItems()));
                                        }
                                        // A missing data block is treated as the last page.
                                        offset = goodsListEntity.getData() == null ? "" : goodsListEntity.getData().getOffset();
                                        // When the offset is empty, the layout call with false is
                                        // posted to run 100 ms later on the main thread's Handler.
                                        // A non-empty offset makes the call with true at once.
                                        if (TextUtils.isEmpty(offset)) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    refreshLayout.n(false);
                                                }
                                            }, 100);
                                        } else {
                                            refreshLayout.n(true);
                                        }
                                    } else {
                                        // An empty load more page changes nothing, and offset
                                        // keeps its old value, so the next load more asks for the
                                        // same offset again.
                                        if (goodsListEntity.getData() == null || com.solrato.base.utils.CollectionUtils.isEmpty(goodsListEntity.getData().getItems())) {
                                        } else {
                                            // Appended rows continue numbering from
                                            // collectionIndex, after the rows already shown.
                                            adapter.addData(assignCollectionPosIds(goodsListEntity.getData().getItems()));
                                            offset = goodsListEntity.getData().getOffset();
                                            if (TextUtils.isEmpty(offset)) {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        refreshLayout.n(false);
                                                    }
                                                }, 100);
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs after every response, including non-zero codes. An empty
                            // adapter shows no data, but only while the fragment is attached to an
                            // activity.
                            if (adapter.getData().size() == 0){
                                if (getActivity()!=null) {
                                    notifyLoadingState(LoadingPager.STATE.NODATA);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the rows already shown stay, and the page switches to the
                            // error state.
                            refreshLayout.m();
                            refreshLayout.l();
                            notifyLoadingState(LoadingPager.STATE.ERROR);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        } else {
            //获取店铺列表
            CollectModel.getInstance().loadShopListData(this, new ResultCallback() {
                @Override
                public void onSuccess(int posId, Object obj) {
                    handleShopResult(posId, (CollectShopListEntity) obj);
                }

                // Follows the goods flow without a cache. A zero code with a data block refreshes
                // or appends the items, and offset is taken straight from the response.
                private void handleShopResult(int posId, CollectShopListEntity shopListEntity) {
                    refreshLayout.m();
                    refreshLayout.l();
                    notifyLoadingState(LoadingPager.STATE.SUCCEED);
                    if (shopListEntity != null) {
                        if (shopListEntity.getCode() == 0 && shopListEntity.getData() != null) {
                            if (isRefresh) {
                                // Mall numbering restarts on every successful refresh, even an
                                // empty one.
                                mallIndex = 1;
                                assignMallPosIds(shopListEntity.getData().getItems());
                                adapter.setNewData(shopListEntity.getData().getItems());
                                // The layout call with true is made before the offset is checked,
                                // then reversed 100 ms later when the offset is empty.
                                refreshLayout.n(true);
                                offset = shopListEntity.getData().getOffset();
                                if (TextUtils.isEmpty(offset)) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshLayout.n(false);
                                        }
                                    }, 100);
                                }
                            } else {
                                // Appended shop rows continue numbering from mallIndex. Unlike the
                                // goods path, an empty page still replaces offset.
                                assignMallPosIds(shopListEntity.getData().getItems());
                                adapter.addData(shopListEntity.getData().getItems());
                                offset = shopListEntity.getData().getOffset();
                                if (TextUtils.isEmpty(offset)) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshLayout.n(false);
                                        }
                                    }, 100);
                                }
                            }
                        }
                    }
                    // Unlike the goods path, this no-data check runs whether or not the fragment
                    // is attached.
                    if (adapter.getData().size() == 0) {
                        notifyLoadingState(LoadingPager.STATE.NODATA);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    refreshLayout.m();
                    refreshLayout.l();
                    notifyLoadingState(LoadingPager.STATE.ERROR);
                }
            }, 20, offset);
        }
    }

    /**
     * 为list设置posid
     *
     * @param dataList
     */
    private List<BaseGoodsEntity> assignCollectionPosIds(List<BaseGoodsEntity> dataList) {
        // Numbers the list in place and returns the same list, so it can go straight to the
        // adapter. A null or empty list is returned unchanged and the counter does not move.
        if (CollectionUtils.isEmpty(dataList)) {
            return dataList;
        }
        for (BaseGoodsEntity entity : dataList) {
            // The counter is post-incremented. Example: with collectionIndex at 5 and three items,
            // the ids are collection.5, collection.6 and collection.7, and the counter ends at 8.
            entity.posid = "collection." + collectionIndex++;
        }
        return dataList;
    }

    private void assignFooterPosIds(List<BaseGoodsEntity> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        for (BaseGoodsEntity entity : dataList) {
            // Same numbering as for goods, with the prefix collection.myfooter.
            entity.posid = "collection.myfooter." + footerIndex++;
        }
    }

    /**
     * 取消收藏
     *
     * @param goods_id
     * @return whether the request was sent; false when the login screen opened instead
     */
    private boolean deleteCollect(final String goods_id, final Object item) {
        // Deletion needs both a user profile and the logged-in flag. Otherwise the login screen
        // opens and no request is sent, and the caller keeps the row.
        if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            // The goods id or the mall id goes out as the same parameter. A delete counts as
            // successful only when the response is non-empty and its parsed code is 0; both
            // failure callbacks do nothing.
            if (collectType == CollectType.goods) {
                CollectModel.getInstance().delGoods(this, new StringResponseListener() {
                    @Override
                    public void onSuccess(int posId, String response) {
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse result = JsonUtils.parseJson(response, BaseResponse.class);
                            if (result != null && result.getCode() == 0) {
                                // The local collect record with this content id is removed only
                                // after the server answers with code 0, so the local state stays
                                // as it was when the server refuses.
                                CollectGoodsId collectGoodsId = new CollectGoodsId();
                                collectGoodsId.setContentId(goods_id);
                                DaoUtils.remove(collectGoodsId);
                                ToastUtils2.showShortToast("已取消收藏");
                                if (item instanceof BaseGoodsEntity) {
                                    // Goods removal is reported through reportGoodsClick, which
                                    // sends the item's price.
                                    reportGoodsClick((BaseGoodsEntity) item);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                }, goods_id);
            } else {
                CollectModel.getInstance().delShop(this, new StringResponseListener() {
                    @Override
                    public void onSuccess(int posId, String response) {
                        if (!TextUtils.isEmpty(response)) {
                            BaseResponse result = JsonUtils.parseJson(response, BaseResponse.class);
                            if (result != null && result.getCode() == 0) {
                                CollectShopId collectShopId = new CollectShopId();
                                collectShopId.setContentId(goods_id);
                                DaoUtils.remove(collectShopId);
                                ToastUtils2.showShortToast("已取消收藏");
                                // The adapter is refreshed after a shop delete; the row itself was
                                // already removed in confirmDelete.
                                adapter.notifyDataSetChanged();
                                // The position id falls back to an empty string when the item is
                                // not a shop row.
                                String posIdForShop = item instanceof CollectShopListEntity.DataBean.ItemsBean ? ((CollectShopListEntity.DataBean.ItemsBean) item).getPosId() : "";
                                ReportDataUtils.reportMallFavorite(false, goods_id, posIdForShop, CollectFragment.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                }, goods_id);
            }
            // Returns true as soon as the request is sent, before any response arrives.
            return true;
        } else {
            Activity activity = getActivity();
            // When the user is not logged in, login opens with this fragment and false tells
            // confirmDelete to keep the row.
            ActivityNavigator.openLogin(activity, this);
            return false;
        }
    }

    /**
     * Reports the removed favorite with the price that matches the first entry of money_types: 0
     * gives the group price, 1 coins and 2 diamonds. Any other value leaves the price at 0, which
     * String.valueOf sends as "0.0".
     */
    private void reportGoodsClick(BaseGoodsEntity goods) {
        if (goods == null || CollectionUtils.isEmpty(goods.money_types)) {
            return;
        }
        double price = 0;
        switch (goods.money_types.get(0)) {
            case 0://拼团价
                price = goods.min_group_price;
                break;
            case 1://金币
                price = goods.min_normal_coin;
                break;
            case 2://钻石
                price = goods.min_normal_diamond;
                break;
        }
        // The price and the money type are both sent as strings, together with the row's position
        // id.
        ReportDataUtils.reportGoodsFavorite(false, goods.goods_id, String.valueOf(price), String.valueOf(goods.money_types.get(0)), goods.posid, this);
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.i(true);
        // Pull to refresh restarts from the first page, because requestData(true) clears the
        // offset.
        requestData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load more sends the offset left by the previous response.
        requestData(false);
    }

    @Override
    public void loadData() {
        // The base class loads first. Only goods and shop request data here; history loads in
        // onResume.
        super.loadData();
        if (collectType != CollectType.history) {
            requestData(true);
        }
    }

    @Override
    protected int getNoDataIcon() {
        // All three types share one icon; only the text differs for history.
        return AppResources.DrawableRes3.icon_no_attention;
    }

    @Override
    protected String getNoDataText() {
        if (collectType == CollectType.history) {
            return TextFormatter.getStringRes(AppResources.StringRes2.text_no_footer);
        }
        return TextFormatter.getStringRes(AppResources.StringRes2.text_no_attention);
    }

    /**
     * Set through newInstance and read back in onCreate.
     */
    public enum CollectType {
        shop, goods, history
    }

    /**
     * Uses the same post-increment numbering as the goods ids, with the prefix collection.mall.,
     * and sets it through the bean's setter.
     */
    private void assignMallPosIds(List<CollectShopListEntity.DataBean.ItemsBean> itemList) {
        if (com.solrato.base.utils.CollectionUtils.isEmpty(itemList)) {
            return;
        }
        for (CollectShopListEntity.DataBean.ItemsBean bean : itemList) {
            bean.setPosId("collection.mall." + mallIndex++);
        }
    }

    @Override
    public void onVisibleChange(boolean visible) {
        // A page view with 2 is reported when the fragment becomes visible and reported() is
        // false. Refreshes and history loads report with 1.
        if (visible && !reported()) {
            reportPV(2);
        }

        super.onVisibleChange(visible);
    }

}
