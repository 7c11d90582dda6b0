/*
 * Shows a category screen with a vertical tab list on the left and, on the right, a three-column
 * grid of banner, title and goods items for the selected tab. loadData asks the presenter for
 * tabs. When they arrive, the tab the presenter picks for the intent's id is selected and its
 * content is requested. Content answers come back through view callbacks that carry a tab id, are
 * shown only if that tab is still selected, and are stored in cacheList so that a later visit with
 * a non-empty cached list needs no request. Pulling past the bottom of the grid moves to the next
 * tab and pulling at the top moves to the previous one; selectIndex is the shared cursor that the
 * tab highlight, the footer and header texts and the stale checks all read.
 */
package com.brimevex.mall.business.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.barlibrary.ImmersionBar;
import com.brinotia.rxcache.data.DataFromType;
import com.solrato.base.AppActivity;
import com.solrato.base.annotation.MultiStatusView;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.R;
import com.brimevex.mall.business.classify.entity.ClassifyBannerEntity;
import com.brimevex.mall.business.classify.entity.ClassifyEmptyEntity;
import com.brimevex.mall.business.classify.entity.ClassifyErrorEntity;
import com.brimevex.mall.business.classify.entity.ClassifyGoodsInfoEntity;
import com.brimevex.mall.business.classify.entity.ClassifyTabEntity;
import com.brimevex.mall.business.classify.entity.ClassifyTitleEntity;
import com.brimevex.mall.helper.IconTextBuilder;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.MtLinearLayoutManager;
import com.report.Report;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvelia.base.annonation.UI;

import java.util.ArrayList;
import java.util.List;

@UI(R.layout.activity_classify)
@Route(path = "/main/classify")
@Report(opportunity = 0, pageName = "goods_classify")
@MultiStatusView(loadingLayout = R.layout.loadpage_loading, errorLayout = R.layout.view_common_error, emptyLayout = R.layout.no_data_newgoods_channel, retryId = R.id.error_retry, contentId = R.id.classify_root_layout)
public class ClassifyActivity extends AppActivity<ClassifyPresenter> implements ClassifyContract.View, OnRefreshLoadMoreListener {
    /**
     * The same list instance goes to the adapter at construction and in every setNewData call;
     * only its contents are replaced, never the reference.
     */
    private List<MultiItemEntity> itemEntityList = new ArrayList<>();
    /**
     * Replaced as a whole by showClassifyTabData, and then passed to the tab adapter through
     * setList.
     */
    private List<ClassifyTabEntity.ClassifyTabItem> classifyTabItemList = new ArrayList<>();
    private ClassifyMultiAdapter classifyMultiAdapter;
    RecyclerVLoadMoreWrapperView recyclerVLoadMoreWrapperView;
    private ClassifyTabAdapter classifyTabAdapter;
    private MtLinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private View footerView;
    private TextView footerTxtView;
    /**
     * Index into classifyTabItemList of the tab whose content is shown. Stale-answer checks, cache
     * keys and footer/header texts all read it, so change it only together with setSelectIndex and
     * a content load.
     */
    private int selectIndex;
    /**
     * Maps a tab id to the content list last received for it; getClassifyInfo treats an entry
     * holding an empty list like a missing one.
     */
    private ArrayMap<String, List<MultiItemEntity>> cacheList = new ArrayMap<>();
    @BindView(R.id.classify_tab_rv)
    RecyclerView tabRecyclerView;
    @BindView(R.id.classify_recycler_view)
    RecyclerView classifyRecyclerView;
    @BindView(R.id.status_bar_space)
    View statusBar;
    /**
     * Taken from the launching intent's "id" extra and null when there is no intent; it is only
     * used to choose the starting tab.
     */
    private String tabId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            tabId = intent.getStringExtra("id");
        }
        // Inflated once with no parent; changeFooterView removes this same view and adds it back
        // as the tab position changes.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_classify_footerview, null);
        footerTxtView = (TextView) footerView.findViewById(R.id.footer_tv);
        linearLayoutManager = new MtLinearLayoutManager(this);
        classifyTabAdapter = new ClassifyTabAdapter(classifyTabItemList, this);
        classifyTabAdapter.setIPVPage(this);
        classifyMultiAdapter = new ClassifyMultiAdapter(itemEntityList);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        tabRecyclerView.setAdapter(classifyTabAdapter);
        classifyMultiAdapter.setIPVPage(this);
        classifyTabAdapter.setOnLabelClickListener(new ClassifyTabAdapter.OnLabelClickListener() {
            @Override
            public void onClick(String about, int index) {
                // After reporting the tap, selectIndex is moved, highlighted and scrolled into
                // view before content is loaded, so getClassifyInfo and later stale checks see the
                // new tab.
                ClassifyTabEntity.ClassifyTabItem classifyTabItem = classifyTabItemList.get(index);
                if (classifyTabItem == null) {
                    return;
                }
                ReportDataUtils.reportClick("left_tab",
                        "1", classifyTabItem.resId, ClassifyActivity.this, classifyTabItem.posId, "");
                selectIndex = index;
                classifyTabAdapter.setSelectIndex(selectIndex);
                linearLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), selectIndex);
                getClassifyInfo(selectIndex);
            }
        });
        // Wraps the content grid so that a pull at its top or bottom reaches the listener below.
        // Refresh starts off and is turned on by changeHeaderView only once a previous tab exists.
        recyclerVLoadMoreWrapperView = new RecyclerVLoadMoreWrapperView(this);
        recyclerVLoadMoreWrapperView.wrapper(classifyRecyclerView);
        recyclerVLoadMoreWrapperView.setRefreshEnable(false);
        recyclerVLoadMoreWrapperView.setLoadMoreEnable(true);
        recyclerVLoadMoreWrapperView.setLoadMoreListener(new RecyclerVLoadMoreWrapperView.IRefreshAndLoadMore() {
            @Override
            public void onLoadMore() {
                // A pull-up at the end of the grid moves to the next tab; with 5 tabs and
                // selectIndex 4 the pull does nothing.
                if (selectIndex < (classifyTabItemList.size() - 1)) {
                    selectIndex += 1;
                    classifyTabAdapter.setSelectIndex(selectIndex);
                    linearLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), selectIndex);
                    getClassifyInfo(selectIndex);
                }
            }

            @Override
            public void onRefresh() {
                // A pull-down at the top goes back one tab; at index 0 the pull is ignored.
                if (selectIndex > 0) {
                    selectIndex -= 1;
                    classifyTabAdapter.setSelectIndex(selectIndex);
                    linearLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), selectIndex);
                    getClassifyInfo(selectIndex);
                }
            }
        });
        // Three columns: with the lookup below, goods items sit three to a row while every other
        // view type fills a whole row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        classifyRecyclerView.setLayoutManager(gridLayoutManager);
        classifyRecyclerView.setAdapter(classifyMultiAdapter);
        classifyMultiAdapter.addFooterView(footerView);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // goods items take one column, everything else the full row
                boolean isGoodsItem = classifyMultiAdapter.getItemViewType(position) == 2;
                return isGoodsItem ? 1 : 3;
            }
        });
        classifyMultiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each clickable type opens its own link field and passes its posId as the
                // referring page; types other than 0, 1 and 2 do nothing on click.
                MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getItem(position);
                if (multiItemEntity == null) return;
                int viewType = multiItemEntity.getItemType();
                if (viewType == 0) {
                    // The casts in these branches rely on type 0 always being a
                    // ClassifyBannerEntity, type 1 a ClassifyTitleEntity and type 2 a
                    // ClassifyGoodsInfoEntity.
                    ClassifyBannerEntity classifyBannerEntity = (ClassifyBannerEntity) multiItemEntity;
                    Router2.forUrl(classifyBannerEntity.classifyInfoEntity.banner_link)
                            .setPage(ClassifyActivity.this)
                            .withRefPageId(classifyBannerEntity.posId)
                            .openUri();

                } else if (viewType == 1) {
                    ClassifyTitleEntity classifyTitleEntity = (ClassifyTitleEntity) multiItemEntity;
                    Router2.forUrl(classifyTitleEntity.classifyItem.link_addr)
                            .setPage(ClassifyActivity.this)
                            .withRefPageId(classifyTitleEntity.posId)
                            .openUri();
                } else if (viewType == 2) {
                    ClassifyGoodsInfoEntity classifyGoodInfoEntity = (ClassifyGoodsInfoEntity) multiItemEntity;
                    Router2.forUrl(classifyGoodInfoEntity.classifyGoodsInfo.link)
                            .setPage(ClassifyActivity.this)
                            .withRefPageId(classifyGoodInfoEntity.posId)
                            .openUri();
                }
            }
        });

        classifyMultiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getItem(position);
                if (multiItemEntity == null) return;

                // Only a child click inside a type 6 item acts, and only while selectIndex still
                // points inside the tab list. It asks the presenter again for the selected tab and
                // skips the cacheList lookup.
                if (multiItemEntity.getItemType() != 6 || CollectionUtils.isEmpty(classifyTabItemList)
                        || selectIndex > (classifyTabItemList.size() - 1))
                    return;
                String tabId = classifyTabItemList.get(selectIndex).id;
                getPresenter().getClassifyInfoData(tabId, selectIndex);

            }
        });
        // Tabs are requested before initTop sizes the status bar spacer; the result comes back
        // through showClassifyTabData or one of the two tab failure callbacks.
        loadData();
        initTop();
    }

    @OnClick(R.id.close_btn)
    public void onCloseBtnClick() {
        finish();
    }

    @OnClick(R.id.search_iv)
    public void onSearchClick() {
        Router2.forPath("search")
                .withPageReporter(this)
                .navigateFrom(this);
    }

    @Override
    public ClassifyPresenter createPresenter() {
        return new ClassifyPresenter(this, this);
    }

    @Override
    public void loadRetry() {
        super.loadRetry();
        // The base retry is followed by a new tab request, so the retry button on the error page
        // restarts the whole screen.
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        getPresenter().getClassifyTabData();
    }

    @Override
    public void showClassifyTabData(List<ClassifyTabEntity.ClassifyTabItem> tabItemList, DataFromType type) {
        // The data source is reported before the empty check, so even an empty list gets recorded.
        if(type == DataFromType.Remote) {
            reportProcessNetResumeFinish(null);
        }
        else {
            reportProcessCacheResumeFinish(null);
        }
        // An empty list keeps the previous tabs and selection.
        if(CollectionUtils.isEmpty(tabItemList)) return;
        classifyTabItemList = tabItemList;
        classifyTabAdapter.setList(classifyTabItemList);
        // The presenter's answer is used directly as an index, so it must lie within tabItemList
        // for the get below to succeed.
        selectIndex = getPresenter().getTabIdlocationIndex(tabId, tabItemList);
        ClassifyTabEntity.ClassifyTabItem classifyTabItem = classifyTabItemList.get(selectIndex);
        // This local shadows the tabId field. Content is only requested when the chosen tab has a
        // non-empty id.
        String tabId = classifyTabItem.id;
        if (!TextUtils.isEmpty(tabId)) {
            ReportDataUtils.reportClick("left_tab",
                    "1", classifyTabItem.resId, this, classifyTabItem.posId, "");
            classifyTabAdapter.setSelectIndex(selectIndex);
            linearLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), selectIndex);
            getPresenter().getClassifyInfoData(tabId, selectIndex);
        }
    }

    @Override
    public void requestTabsEmpty() {
        showEmpty();
    }

    @Override
    public void requestTabsError(Throwable e) {
        showError(e);
    }

    @Override
    public void showClassifyInfoData(String tabId, List<MultiItemEntity> entityList, DataFromType type) {
        // A non-remote answer also shows a toast whose text depends on whether the network is
        // connected, besides the cache report.
        if(type == DataFromType.Remote) {
            reportProcessNetResumeFinish(null);
        }
        else {
            reportProcessCacheResumeFinish(null);
            if (!NetworkUtils2.isConnected()) {
                ToastUtils2.showShortToast("网络未连接,请连接");
            } else {
                ToastUtils2.showShortToast("网络请求错误，请稍后重试！");
            }
        }
        // An answer for a tab the user has left is dropped; that tab is asked for again when chosen.
        if (!TextUtils.equals(tabId, classifyTabItemList.get(selectIndex).id)) return;
        // The items are copied into the adapter's list instead of handing entityList to the
        // adapter, so later clears leave the cached list intact.
        itemEntityList.clear();
        itemEntityList.addAll(entityList);
        // Stores the presenter's list, not itemEntityList. Because itemEntityList is cleared on
        // every switch, caching it would empty the cache. The key is the selected tab, the one the
        // data is for.
        cacheList.put(classifyTabItemList.get(selectIndex).id, entityList);
        classifyMultiAdapter.setNewData(itemEntityList);
        // Has to run after itemEntityList is filled, because the footer and header decisions read
        // it.
        handleResponseResult();
        // Scrolling back to the top makes the new tab start at its first item, not at the previous
        // tab's offset.
        if (classifyMultiAdapter.getItemCount() > 0) {
            classifyRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void requestClassifyInfoEmpty(String tabId) {
        // Same stale-tab check as showClassifyInfoData. The empty placeholder is not cached, so
        // coming back to this tab asks the presenter again.
        if (!TextUtils.equals(tabId, classifyTabItemList.get(selectIndex).id)) return;
        itemEntityList.clear();
        itemEntityList.add(new ClassifyEmptyEntity());
        classifyMultiAdapter.setNewData(itemEntityList);
        handleResponseResult();
        reportProcessResumeFinish(null);
    }

    @Override
    public void requestClassifyInsError(String tabId, Throwable e) {
        // Stale answers are dropped here too. The error placeholder is not cached either, so the
        // next visit to this tab makes a new request.
        if (!TextUtils.equals(tabId, classifyTabItemList.get(selectIndex).id)) return;
        itemEntityList.clear();
        itemEntityList.add(new ClassifyErrorEntity());
        classifyMultiAdapter.setNewData(itemEntityList);
        handleResponseResult();
        reportProcessResumeError(null);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same one-step move as the wrapper's pull-up listener, here for the RefreshLayout
        // callback.
        if (selectIndex < (classifyTabItemList.size() - 1)) {
            selectIndex += 1;
            classifyTabAdapter.setSelectIndex(selectIndex);
            linearLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), selectIndex);
            getClassifyInfo(selectIndex);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (selectIndex > 0) {
            selectIndex -= 1;
            classifyTabAdapter.setSelectIndex(selectIndex);
            linearLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), selectIndex);
            getClassifyInfo(selectIndex);
        }
    }

    private void initTop() {
        // Sets the spacer to the status bar height so content starts below the bar; requestLayout
        // applies the changed params.
        int statusHeight = ImmersionBar.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = statusHeight;
        statusBar.requestLayout();
    }

    private void handleResponseResult() {
        changeFooterView();
        changeHeaderView();
    }

    /**
     * Footer and pull-up are turned off when there are no items, when the only item is of type 5
     * or 6, and on the last tab; otherwise the footer names the next tab. With tabs A, B, C and
     * selectIndex 1, the hint ends in C.
     */
    private void changeFooterView() {
        if (CollectionUtils.isEmpty(itemEntityList)) {
            classifyMultiAdapter.removeAllFooterView();
            recyclerVLoadMoreWrapperView.setLoadMoreEnable(false);
            return;
        }
        if (itemEntityList.size() == 1 && (itemEntityList.get(0).getItemType() == 6 || itemEntityList.get(0).getItemType() == 5)) {
            classifyMultiAdapter.removeAllFooterView();
            recyclerVLoadMoreWrapperView.setLoadMoreEnable(false);
            return;
        }

        if (selectIndex == classifyTabItemList.size() - 1) {
            classifyMultiAdapter.removeAllFooterView();
            recyclerVLoadMoreWrapperView.setLoadMoreEnable(false);
        } else {
            recyclerVLoadMoreWrapperView.setLoadMoreEnable(true);
            // An earlier call may have removed the footer, so it is added back only when absent,
            // which avoids adding it twice.
            if (classifyMultiAdapter.getFooterLayoutCount() == 0) {
                classifyMultiAdapter.addFooterView(footerView);
            }
            CharSequence charSequence = IconTextBuilder.build(this, "向上拉继续浏览" + classifyTabItemList.get(selectIndex + 1).name, R.mipmap.ic_pull_up);
            footerTxtView.setText(charSequence);
        }
    }

    /**
     * Mirrors changeFooterView at the top: pull-down is on only past the first tab, and the header
     * text names the tab at selectIndex - 1.
     */
    private void changeHeaderView() {
        if (CollectionUtils.isEmpty(itemEntityList)) {
            recyclerVLoadMoreWrapperView.setRefreshEnable(false);
            return;
        }
        if (itemEntityList.size() == 1 && (itemEntityList.get(0).getItemType() == 6 || itemEntityList.get(0).getItemType() == 5)) {
            recyclerVLoadMoreWrapperView.setRefreshEnable(false);
            return;
        }

        if (selectIndex == 0) {
            recyclerVLoadMoreWrapperView.setRefreshEnable(false);
        } else {
            recyclerVLoadMoreWrapperView.setRefreshEnable(true);
            CharSequence charSequence = IconTextBuilder.build(this, "向下拉继续浏览" + classifyTabItemList.get(selectIndex - 1).name, R.mipmap.ic_pull_down);
            recyclerVLoadMoreWrapperView.changeHeaderTxt(charSequence);
        }
    }

    private void getClassifyInfo(int index) {
        // A non-empty cached list is shown at once; otherwise the presenter is asked, and its
        // answer comes back through showClassifyInfoData, which fills the cache.
        if (CollectionUtils.isEmpty(classifyTabItemList)) return;
        if (classifyTabItemList.get(index) == null) return;
        String tabId = classifyTabItemList.get(index).id;
        if (cacheList.containsKey(tabId)) {
            List<MultiItemEntity> classifyInfoList = cacheList.get(tabId);
            if (CollectionUtils.isEmpty(classifyInfoList)) {
                getPresenter().getClassifyInfoData(tabId, selectIndex);
            } else {
                // Cached content is shown the same way as a fresh answer, but no load report is
                // sent.
                itemEntityList.clear();
                itemEntityList.addAll(classifyInfoList);
                classifyMultiAdapter.setNewData(itemEntityList);
                handleResponseResult();
                if (classifyMultiAdapter.getItemCount() > 0) {
                    classifyRecyclerView.scrollToPosition(0);
                }
            }
        } else {
            getPresenter().getClassifyInfoData(tabId, selectIndex);
        }
    }
}
