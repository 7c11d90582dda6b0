/*
 * Shows a paged list of new goods for one stage, whose stairId comes from the fragment arguments,
 * under a header of series tabs and a countdown. Each tab's loaded rows and page offset are kept,
 * so switching back to a tab restores them without a request. The RecyclerRefreshWrapper calls
 * requestData on load or refresh, which marks the current series as loading and asks the presenter
 * for a page. The presenter answers through showAllData, requestError and requestFinish.
 * showAllData checks the returned series list against the local tabs, clears the caches when they
 * no longer match, and appends rows only when the response's series id equals mSeriesId. initView
 * must run before any load path, because every one of them uses rWrapper and headerView.
 */
package com.brimevex.mall.business.channel.newgoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solrato.base.AppFragment;
import com.solrato.base.annotation.Loading;
import com.solrato.base.annotation.MultiStatusView;
import com.solrato.base.expand.IOffset;
import com.solrato.base.expand.RecyclerRefreshWrapper;
import com.solrato.base.expand.ReportAdapterWrapper;
import com.solrato.base.router.Router2;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.ClickThrottle;
import com.solrato.base.utils.IntentKeys;
import com.brimevex.mall.R;
import com.brimevex.mall.business.channel.newgoods.entity.NewGoodsEntitys;
import com.brimevex.mall.business.channel.newgoods.itemdelegate.NewGoodsDelegate;
import com.brimevex.mall.business.channel.newgoods.itemdelegate.NewGoodsEmptyDelegate;
import com.brimevex.mall.business.channel.newgoods.itemdelegate.NewGoodsLoadingDelegate;
import com.brimevex.mall.entity.goodsentity.NewGradientPriceGoodsEntity;
import com.brimevex.mall.frgt.PreLoadable;
import com.report.Report;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvelia.base.annonation.UI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Loading(type = 1)
@UI(R.layout.fragment_new_goods_channel)
@MultiStatusView(contentId = R.id.new_goods_content_replace_layout,
        emptyLayout = R.layout.no_data_newgoods_channel,
        loadingLayout = R.layout.loadpage_loading,
        errorLayout = R.layout.view_common_error,
        retryId = R.id.error_retry)
@Report(pageName = "new_goods_publish", opportunity = 1)
@Route(path = "/main/NewGoodsChannleFragment")
public class NewGoodsChannleFragment extends AppFragment<NewGoodsContract.Presenter> implements NewGoodsChannelHeaderView.OnClickTabTtitleListener, NewGoodsChannelHeaderView.OnCountdownIntervalListener, NewGoodsContract.View, PreLoadable, OnRefreshLoadMoreListener {

    private static final String TAG = "NewGoodsChannleFragment";

    /**
     * Receives the page title from responses; it is called only when a listener has been set and
     * the response title is not empty.
     */
    public interface PageTitleListenter{
        void getPageTitle(String title);
    }

    @BindView(R.id.sp_new_goods_channel_content)
    Space mSpace;

    @BindView(R.id.back_top)
    TextView back_top;

    /**
     * Set only by loadData, and only when stairId is not empty; once it is set, preLoadData does
     * nothing.
     */
    boolean dataLoaded = false; // 预加载的个数要控制，只加载一个
    /**
     * Owns the recycler view, its data list and the current page offset; it is created in
     * initView.
     */
    RecyclerRefreshWrapper<IOffset, NewGradientPriceGoodsEntity> rWrapper;

    private NewGoodsDelegate mNewGoodsDelegate;
    private PageTitleListenter pageTitleListenter;
    private NewGoodsChannelHeaderView headerView;
    private ArrayMap<String, List<NewGradientPriceGoodsEntity>> cacheList = new ArrayMap<String, List<NewGradientPriceGoodsEntity>>();//按serie_id缓存列表数据
    /**
     * Page offset per series id, saved when a tab is left and put back into the wrapper when that
     * tab is shown again; it is cleared together with cacheList.
     */
    private ArrayMap<String, String> cacheOffset = new ArrayMap<>();
    /**
     * True while a page request for that series is in flight. requestData sets it under mSeriesId,
     * showAllData clears it under the returned goods_serie_id, and requestError clears it under
     * the requested id. onSelectTabIndex reads it so it does not start a second load.
     */
    private ArrayMap<String, Boolean> requestLoadStatus = new ArrayMap<>();
    private List<NewGoodsEntitys.SeriesBean> tabItems = new ArrayList();//tab数据源,需缓存一份新值判断倒计时要不要变
    private String stairId = "";//一阶段id,每个阶段对应一个fgt
    private String mSeriesId = "";//表示当前接口的serie_id
    /**
     * Last countdown state applied; it starts at -1, so the first reported state that differs from
     * -1 is treated as a change.
     */
    int currentSeriesStatus = -1;
    YOnScrollListener mOnScrollListener;

    @Override
    public void preLoadData() {
        if (dataLoaded) return;
        if (rWrapper.getData().isEmpty()) {
            loadData();
            needLazyLoad(false);
        }
    }

    @Override
    public NewGoodsContract.Presenter createPresenter() {
        return new NewGoodsPresenter(activity, this);
    }

    private void clearCache() {
        // Drops the saved rows and offsets of every tab; requestLoadStatus and tabItems are left
        // as they are.
        cacheList.clear();
        cacheOffset.clear();
    }

    @Override
    public void showAllData(NewGoodsEntitys entitys) {
        rWrapper.useIviewLoading(false);
        // The flag is cleared under the series id that the response carries.
        requestLoadStatus.put(entitys.goods_serie_id, false);
        String temNewSerieId = entitys.goods_serie_id;
        // True when the response carries a series list whose size differs from the local tab
        // count; it stays false when the response has no series.
        boolean length = false;
        if (!CollectionUtils.isEmpty(entitys.series)) {
            length = !(entitys.series.size() == tabItems.size());//表示更换了tab
        }

        // Local state is reset, with mSeriesId taking the response id and the caches cleared, when
        // any of these holds: no series is current yet, the tab count changed, the id is not among
        // the current tabs, or the tab ids at some index differ. Example: local tabs [a, b],
        // response series [a, c] with id a. The counts match and a exists, but index 1 differs, so
        // justfySeriesChange returns false and the caches are dropped.
        if (TextUtils.isEmpty(mSeriesId) || length || !justfyIdIsExit(temNewSerieId) || !justfySeriesChange(entitys.series)) {
            mSeriesId = temNewSerieId;
            //产生缓存不一致的情况，或者本地接口请求错误，说明本地的请求状态时错误的，需要重新拉取数据
            clearCache();
        } else {
            //没有更多数据时添加底部视图
            if (CollectionUtils.isEmpty(entitys.goods)) {
                // A consistent page with no goods ends the list: a row with viewType 2 is appended
                // as a footer and the offset is set to empty.
                NewGradientPriceGoodsEntity footData = new NewGradientPriceGoodsEntity();
                footData.viewType = 2;
                if (entitys.goods == null) {
                    entitys.goods = new ArrayList<>();
                }
                entitys.goods.add(footData);
                entitys.offset = "";
            }
        }
        //返回的series_id和tab都为空时清空列表
        if (TextUtils.isEmpty(temNewSerieId) && CollectionUtils.isEmpty(entitys.series)) {
            clearCache();
            rWrapper.loadFinish(true);
            rWrapper.getData().clear();
            rWrapper.notifyDataSetChanged();
            return;
        }
        //更新tab
        if (!CollectionUtils.isEmpty(entitys.series)) {
            // tabItems is replaced only when the response carries series, so an empty series list
            // keeps the previous tabs for the id checks and the countdown lookup.
            tabItems = entitys.series;
            headerView.setTabIndicatorItems(tabItems);
        }
        //更新header
        if (entitys.header != null) {
            headerView.setHeaderView(entitys.header);
        }

        //这里temNewSerieId还需要跟mSeriesId判断是不是当前的页面，如果与当前的页面id不相等需要丢掉数据
        if (!TextUtils.isEmpty(temNewSerieId) && temNewSerieId.equals(mSeriesId)) {
            if (!TextUtils.isEmpty(temNewSerieId)) {
                headerView.showCurrentTabIndicator(temNewSerieId);
                setCountDownHeaderView(temNewSerieId);
            }
            // Null goods become an empty list, so the wrapper still receives the offset.
            rWrapper.addData(entitys.offset, entitys.goods == null ? Collections.emptyList() : entitys.goods);
            mNewGoodsDelegate.setIdData(stairId, mSeriesId);
            if (!CollectionUtils.isEmpty(entitys.goods) ) {
                // This runs after addData because the presenter numbers reported items from
                // getAdapterSize, which counts the rows just added.
                getPresenter().reportLoadData(entitys.goods, stairId, temNewSerieId);
            }
            if (pageTitleListenter != null && !TextUtils.isEmpty(entitys.title)){
                pageTitleListenter.getPageTitle(entitys.title);
            }
        } else {
            // The response belongs to another series than the one shown, for example after a tab
            // switch, so its rows are discarded and the wrapper is only told that loading
            // finished.
            rWrapper.loadFinish(true);
        }
    }

    @Override
    public void requestError(String serieId, Throwable e) {
        // Clearing the flag lets a later switch back to this series start a new load instead of
        // waiting for a request that has already failed.
        requestLoadStatus.put(serieId,false);
        rWrapper.loadError(e);
    }

    @Override
    public void requestFinish() {
        rWrapper.loadFinish(true);
    }

    @Override
    public int getAdapterSize() {
        // Counts every row in the wrapper list, footer and placeholder rows included; it returns 0
        // before initView or when the list is empty.
        if (rWrapper == null || CollectionUtils.isEmpty(rWrapper.getData())) return 0;
        return rWrapper.getData().size();
    }

    @Override
    public void showTabsData(List<NewGoodsEntitys.SeriesBean> seriesList) {
    }

    @Override
    public void showListData(List<NewGradientPriceGoodsEntity> gradientPriceGoodsList) {
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        // getArguments() must be non-null here; the stage id fixes which stage every request asks
        // for.
        stairId = getArguments().getString(IntentKeys.stairId);
        headerView = new NewGoodsChannelHeaderView(activity, this);
        headerView.setOnClickTabTtitleListener(this);

        // The delegate starts with an empty series id and receives the real one through setIdData
        // once data is shown.
        mNewGoodsDelegate = new NewGoodsDelegate(activity, stairId, mSeriesId);
        mNewGoodsDelegate.setPage(this);
        NewGoodsLoadingDelegate loadingMoreDelegate = new NewGoodsLoadingDelegate();
        NewGoodsEmptyDelegate emptyDelegate = new NewGoodsEmptyDelegate();
        // getListByData returns null; rows reach the list through addData in showAllData and
        // through the direct list edits in onSelectTabIndex.
        rWrapper = new RecyclerRefreshWrapper<IOffset, NewGradientPriceGoodsEntity>(activity, mSpace, this, this) {
                @Override
                public List getListByData(@NonNull IOffset entity) {
                    return null;
                }
            };
        rWrapper.setAdapterWrapper(new ReportAdapterWrapper(this)); // 曝光埋点
        rWrapper.setTimeOutRefresh(60 * 60 * 1000L); // 1小时之后刷新数据
        rWrapper.addHeaderView(headerView)
                .addItemViewDelegates(mNewGoodsDelegate)
                .setOnItemClick(new RecyclerRefreshWrapper.OnItemClickListener<NewGradientPriceGoodsEntity>() {
                    @Override
                    public void onClick(View view, RecyclerView.ViewHolder holder, NewGradientPriceGoodsEntity item, int position) {
                        if (ClickThrottle.isRapidClick()) return;// 防抖处理
                        String goodsId = item.goods_id;
                        // Opens goods detail with the clicked item's goods_id; the adapter
                        // position is passed as a string.
                        Router2.getInstance().buildRoute("/app_support/goodsdetail", NewGoodsChannleFragment.this, "" + position)
                                .withString("goods_id", goodsId)
                                .navigation();
                    }
                })
                .addItemViewDelegates(loadingMoreDelegate)
                .addItemViewDelegates(emptyDelegate)
                .needShowEmpty(true)
                .setLoadMoreItemMinCount(3)
                .setEmptyViewId(R.layout.no_data_newgoods_channel)
                .setRequestData(new RecyclerRefreshWrapper.RequestDataListener() {
                    @Override
                    public void requestData(String offset, int pageSize) {
                        if (TextUtils.isEmpty(offset)) {
                            //如果是刷新, 曝光一次
                            reportPV(1);
                        }
                        // An empty offset means a first-page load or refresh, which is why a page
                        // view with type 1 is reported just before it.
                        NewGoodsChannleFragment.this.requestData(offset, pageSize);
                    }
                })
                .replace()
                .initLayout();

        mOnScrollListener = new YOnScrollListener();
        rWrapper.getRecyclerView().addOnScrollListener(mOnScrollListener);

    }

    private void requestData(String offset, int pageSize) {
        // The flag is stored under the series current at call time, before the presenter request
        // is made.
        requestLoadStatus.put(mSeriesId,true);
        getPresenter().getData(stairId, mSeriesId, offset, String.valueOf(pageSize));
    }

    @Override
    public void loadData() {
        super.loadData();
        // With an empty stairId nothing loads and dataLoaded stays false. Otherwise
        // rWrapper.load() leads back to requestData through the listener set in initView.
        if (!TextUtils.isEmpty(stairId)) {
            dataLoaded = true;
            rWrapper.load();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadData();
    }

    @Override
    public void onVisible() {
        // The page view is reported with type 2 only if it has not been reported yet; refreshes
        // report type 1 separately.
        super.onVisible();
        rWrapper.onResume();
        if (!reported()) {
            //还未曝光过时曝光一次
            reportPV(2);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the header countdown so it no longer calls back into this fragment.
        super.onDestroy();
        clearCache();
        headerView.stopCountDown();
    }

    @Override
    public void onSelectTabIndex(int index, String mSeriesId) {

        if (rWrapper == null) return;

        if (mSeriesId.equals(this.mSeriesId)) {
            return;//当前tab页面已选中，点击无效
        }
        //切换tab的时候，先把数据进行缓存，然后判断之前是否已经缓存过，如果是没有，就去取方法数据，然后刷新
        List<NewGradientPriceGoodsEntity> lastList = cacheList.get(this.mSeriesId);
        if (lastList == null) {
            lastList = new ArrayList<NewGradientPriceGoodsEntity>();
            cacheList.put(this.mSeriesId, lastList);
        }
        lastList.clear();
        // A list holding only the viewType 1 placeholder row is not cached, so returning to that
        // tab reloads instead of restoring the placeholder.
        if (!CollectionUtils.isEmpty(rWrapper.getData()) && !(rWrapper.getData().size() == 1 && rWrapper.getData().get(0).viewType == 1)) {
            lastList.addAll(rWrapper.getData());
        }
        cacheOffset.put(this.mSeriesId, rWrapper.getPageOffset());

        List<NewGradientPriceGoodsEntity> newGradientPriceGoodsEntities = cacheList.get(mSeriesId);
        String offset = cacheOffset.get(mSeriesId);//拿到原来的offset.
        rWrapper.setPageOffset(offset);

        rWrapper.loadFinish(true);
        rWrapper.getData().clear();

        // The field switches before rows are restored or loaded, so responses still arriving for
        // the old series fail the id check in showAllData and are discarded.
        this.mSeriesId = mSeriesId;
        if (!CollectionUtils.isEmpty(newGradientPriceGoodsEntities)) {
            setCountDownHeaderView(mSeriesId);
            mNewGoodsDelegate.setIdData(stairId, mSeriesId);//这里特殊处理下，切换tab就相当于一次头部刷新
            rWrapper.getData().addAll(newGradientPriceGoodsEntities);
            rWrapper.notifyDataSetChanged();
        } else {
            //显示假的loading界面
            NewGradientPriceGoodsEntity entity = new NewGradientPriceGoodsEntity();
            entity.viewType = 1;
            rWrapper.getData().add(entity);
            rWrapper.notifyDataSetChanged();
            //如果存在本地为正在下载数据。则等待下载结束
            if (!requestLoadStatus.containsKey(mSeriesId) || !requestLoadStatus.get(mSeriesId)) {
                rWrapper.load();
            }
        }
    }

    /***
     * 跟新tab上对应的header
     */
    private void setCountDownHeaderView(String temNewSerieId) {
        // Finds the start and deadline for the given series. With exactly one tab that tab is used
        // whatever its id; with several tabs and no matching id, both values stay 0.
        if (headerView == null || CollectionUtils.isEmpty(tabItems)) {
            return;
        }
        long start = 0;
        long dead = 0;
        //这里需要使用serie_Id去匹配时间，而不是索引
        if (tabItems.size() == 1) {
            start = tabItems.get(0).start;
            dead = tabItems.get(0).deadline;
        } else {
            for (int i = 0; i < tabItems.size(); i++) {
                if (temNewSerieId.equals(tabItems.get(i).serie_id)) {
                    start = tabItems.get(i).start;
                    dead = tabItems.get(i).deadline;
                    break;
                }
            }
        }

        headerView.setOnCountdownIntervalListener(this);
        headerView.refreshTime(start, dead);
    }

    /**
     * 监听倒计时状态，只在state发生改变时处理
     */
    @Override
    public void setOnCountdownIntervalListener(int state) {
        if (this.currentSeriesStatus != state) {
            this.currentSeriesStatus = state;
            mNewGoodsDelegate.updateSeriesStatus(state);
            rWrapper.notifyDataSetChanged();
            //本轮结束，需要清除缓存，mSeriesId
            if (state == 3) {
                clearCache();
                mSeriesId = "";
                rWrapper.autoRefresh();
            }
        }
    }

    public void setPageTitleListenter(PageTitleListenter pageTitleListenter){
        this.pageTitleListenter = pageTitleListenter;
    }

    /**
     * Adds up the vertical scroll distance in pixels and shows back_top while the total is above
     * 800; otherwise it hides it. scrollToPosition resets the total.
     */
    class YOnScrollListener extends RecyclerView.OnScrollListener {
        private int totalDy = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            totalDy += dy;
            if (totalDy > 800) {
                if (back_top.getVisibility() == View.GONE) {
                    back_top.setVisibility(View.VISIBLE);
                }
            } else {
                if (back_top.getVisibility() == View.VISIBLE) {
                    back_top.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick(R.id.back_top)
    public void clickBackTop(View view) {
        clickBackTop();
    }

    private void clickBackTop() {
        // Hides the button, sends the broadcast, then scrolls this list to its first position.
        back_top.setVisibility(View.GONE);
        Intent intent = new Intent("HomeFrgt");
        intent.putExtra("what", 10025);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent); // 发送滚动到0位置
        }
        scrollToPosition();
    }

    private void scrollToPosition() {
        if (mOnScrollListener != null) {
            // The total is reset so the button logic restarts from the top after the jump.
            mOnScrollListener.totalDy = 0;
        }
        if (rWrapper.getRecyclerView() != null) {
            rWrapper.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void showHeaderData(NewGoodsEntitys.HeaderBean header) {

    }

    //    判断返回数据里的id是否在本地存在
    private boolean justfyIdIsExit(String temNewSerieId) {
        // Returns false when there are no tabs. tab serie_id values are dereferenced, so they must
        // be non-null.
        if (CollectionUtils.isEmpty(tabItems)) {
            return false;
        }
        boolean issingle = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).serie_id.equals(temNewSerieId)) {
                issingle = true;
                break;
            }
        }
        return issingle;
    }

    private boolean justfySeriesChange(List<NewGoodsEntitys.SeriesBean> tabItems2) {
        // Returns true when either list is empty or their sizes differ, and otherwise true only if
        // every index holds equal serie_id values; showAllData treats false as a replaced or
        // reordered tab set.
        if (CollectionUtils.isEmpty(tabItems) || CollectionUtils.isEmpty(tabItems2) || tabItems.size() != tabItems2.size()) {
            return true;
        }
        for (int i = 0; i < tabItems.size(); i++) {
            if (!tabItems.get(i).serie_id.equals(tabItems2.get(i).serie_id)) {
                return false;
            }
        }
        return true;
    }
}
