/*
 * Base screen for paged lists: it inflates a layout with a title bar, a pull-to-refresh container,
 * a RecyclerView and a back-to-top button, then wraps the subclass's adapter in a load-more
 * wrapper. Page requests go through a FetchHelper built lazily from the subclass's Fetcher, and
 * its callback routes results into onFetched or onFailed. Those merge pages into the adapter, end
 * the refresh indicators and turn load-more on or off depending on whether offset is empty.
 * Refresh and both load-more triggers first check the network type and only show a toast when it
 * is 0; this class writes offset only in iniRefresh.
 */
package com.brimevex.mall.business.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseItem;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooterView;
import com.solrato.base.fetch.FetchHelper;
import com.solrato.base.fetch.Fetcher;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.view.TextFooterView;
import com.brimevex.mall.R;
import com.brimevex.mall.activity.BaseDetailActivity;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.NetworkTypes;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class BaseListActivity<M extends BaseItem> extends BaseDetailActivity implements
        LoadMoreExpandWrapper.OnLoadMoreListener,
        OnRefreshLoadMoreListener {
    private static final int DEFAULT_START_PAGE = 0;
    /**
     * Used as the FetchHelper page size unless getPageSize is overridden to return 0.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    @BindView(R.id.rv_title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.list_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.back_top)
    TextView mBackTop;
    protected BaseRecycleAdapter<M> mContentAdapter;
    /**
     * An empty or null value means no further pages; while it is non-empty, load-more stays
     * enabled and fetchMore is allowed.
     */
    protected String offset;
    /**
     * Holds the merged list only for the duration of onFetched and is cleared right after the
     * adapter receives it.
     */
    private List<M> mNewData;
    private FetchHelper<M> mFetchHelper;
    private LoadMoreExpandWrapper loadMoreExpandWrapper;
    /**
     * Forwards to the protected onFetched and onFailed methods so subclasses can override result
     * handling without replacing the helper's callback.
     */
    private Fetcher.Callback<M> mFetchCallback = new Fetcher.Callback<M>() {
        @Override
        public void onFetched(int pageSize, int start, List<M> m) {
            BaseListActivity.this.onFetched(pageSize, start, m);
        }

        @Override
        public void onFailed(int pageSize, int start) {
            BaseListActivity.this.onFailed(pageSize, start);
        }
    };

    @Override
    protected View createSuccessView() {
        // Binding must come before initTitleBar and initView because both use the bound views.
        // parseIntent runs before initView, so newContentAdapter can already use values read from
        // the intent.
        View view = LoadingUtils.inflate3(AppResources.LayoutRes2.activity_base_list);
        ButterKnife.bind(this, view);
        parseIntent(getIntent());
        initTitleBar();
        initView();
        return view;
    }

    protected void parseIntent(Intent intent) {

    }

    protected void setContentAdapter() {
        // Sets the wrapper, not the raw adapter, so the load-more footer is part of the list; an
        // override that skips the wrapper loses scroll-triggered loading.
        if (mRecyclerView != null) mRecyclerView.setAdapter(loadMoreExpandWrapper);
    }

    protected void initTitleBar() {
        if (mTitleBarView == null) return;

        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);

        // The default getTitleBarName returns null, so the layout's own title text stays unless a
        // subclass supplies a name.
        if (!TextUtils.isEmpty(getTitleBarName())) {
            mTitleBarView.getTitleView().setText(getTitleBarName());
        }

        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getIbtnRight().setVisibility(View.GONE);

        mTitleBarView.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 350 ms of the previous one are ignored, so a double tap cannot
                // trigger the exit twice.
                if (ClickUtils.isFastClick(350)) return;
                setExitSwichLayout();
            }
        });

        // Sizes the title bar's status-bar spacer to the real status bar height so the title is
        // not drawn under it.
        StatusBarUtils.setViewHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getStatusBarHeight((Context) this));
        StatusBarUtils.setVisible(mTitleBarView.getStatusBarView());
    }

    private void initView() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.a((com.solrato.base.expand.OnLoadMoreListener) this);
        mRefreshLayout.a(false);

        AnimationHeadLayout refreshHeader = new AnimationHeadLayout(this);
        refreshHeader.setlineColor(getResources().getColor(AppResources.ColorRes.register_color));
        mRefreshLayout.setRefreshHeader(refreshHeader);

        // The adapter must exist before the wrapper is built around it.
        mContentAdapter = newContentAdapter();
        loadMoreExpandWrapper = new LoadMoreExpandWrapper(mContentAdapter);
        loadMoreExpandWrapper.setLoadMoreMode(1);
        loadMoreExpandWrapper.setPreloadItemCount(4);
        LoadMoreFooterView footer = new LoadMoreFooterView(this);
        loadMoreExpandWrapper.setLoadMoreView(footer);
        loadMoreExpandWrapper.setOnLoadMoreListener(this);
        // Starts enabled; every fetch result later recomputes this from offset.
        loadMoreExpandWrapper.setLoadMoreEnabled(true);
        setContentAdapter();
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Layout managers that are not linear, for example staggered grids, leave this at
                // 0, so the back-to-top button stays hidden.
                int firstVisibleItemPosition = 0;
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                } else if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    firstVisibleItemPosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }

                // For example, if item 5 (the sixth row) is the first one visible, the button
                // appears; scrolling back so that item 4 is first hides it again.
                if (firstVisibleItemPosition >= 5) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });

        mBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPosition();

            }
        });
    }


    private void scrollToPosition() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    protected void onFetched(int pageSize, int start, List<M> m) {
        //结束刷新
        onRefreshComplete();
        if (!CollectionUtils.isEmpty(m)) {
            notifyLoadingState(LoadingPager.STATE.SUCCEED);
            // The insert position is pageSize * (start - initPage). With the defaults, the third
            // page (start 2) gives 20 * (2 - 0) = 40.
            mNewData = CollectionUtils.merge(mContentAdapter.getData(), m, pageSize * (start - getInitPage()));
            mContentAdapter.setData(mNewData);
            loadMoreExpandWrapper.notifyDataSetChanged();
            mNewData = null;

            // Load-more stays on only while offset is non-empty, so an empty offset after this
            // page stops further requests.
            loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
        } else {
            // 第一页没有数据 本质就是没有搜索到任何数据
            if (start == getInitPage()) {
                onNoData();
            }

            loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
        }

    }

    protected void onFailed(int pageSize, int start) {
        //结束刷新
        onRefreshComplete();
        // 获取第一页失败 显示页面失败
        if (start == getInitPage()) {
            onLoadingFailed();
        }
        loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
    }

    // 获取首屏失败显示无数据
    protected void onLoadingFailed() {
        onNoData();
    }

    protected void onLoadingMoreFailed() {
        onNoMoreData();
    }

    protected abstract BaseRecycleAdapter<M> newContentAdapter();

    protected abstract Fetcher<M> newFetcher();

    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * 完成刷新
     */
    protected void onRefreshComplete() {
        // Guards against the layout not being bound yet, since the fetch callbacks can call this.
        if (mRefreshLayout != null) {
            mRefreshLayout.g();
            mRefreshLayout.h();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        int netWorkType = NetworkTypes.getNetworkType(MainApp.getContext());
        // A network type of 0 is treated as no connection. In that case the refresh indicator is
        // ended and a toast is shown instead of fetching.
        if (netWorkType == 0) {
            mRefreshLayout.g();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        getFetchHelper().fetch();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        int netWorkType = NetworkTypes.getNetworkType(MainApp.getContext());
        if (netWorkType == 0) {
            onRefreshComplete();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        // Called only when a connection is present; otherwise the pull gesture is simply ended.
        iniRefresh();
    }

    /**
     * 初始化刷新
     */
    protected void iniRefresh() {
        // Resetting offset to a non-empty value re-allows paging after the first page. Load-more
        // is disabled while the first page loads so a scroll cannot start fetchMore at the same
        // time, and the helper is rewound to the initial page.
        offset = "0";
        loadMoreExpandWrapper.setLoadMoreEnabled(false);
        getFetchHelper().setStartPage(getInitPage());
        getFetchHelper().fetch();
    }


    protected void onNoData() {
        // Subclasses override this to show a different empty message or view.
        noDataViewText(getString(AppResources.StringRes2.no_comment_data));
        notifyLoadingState(LoadingPager.STATE.NODATA);
    }

    protected void onNoMoreData() {

        if (mRefreshLayout != null) {
            // The Handler is bound to the calling thread's looper, so this must run on the main
            // thread; the change is applied 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.a(false);
                }
            }, 100);
            if (mContentAdapter != null) {
                mContentAdapter.setFooterView(getFooterView());
            }
        }
    }

    protected View getFooterView() {
        TextFooterView textFooterView = TextFooterView.inflate(MainApp.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds a 10 dp gap below the footer text.
        params.bottomMargin = DisplayUtils.dpToPx(MainApp.getContext(), 10);
        textFooterView.setLayoutParams(params);
        return textFooterView;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        int netWorkType = NetworkTypes.getNetworkType(MainApp.getContext());
        if (netWorkType == 0) {
            onRefreshComplete();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        if (isNeedMoreData()) {
            getFetchHelper().fetchMore();
        } else {
            onNoMoreData();
        }

    }

    @Override
    public void onLoadMoreRequested() {
        int netWorkType = NetworkTypes.getNetworkType(MainApp.getContext());
        if (netWorkType == 0) {
            onRefreshComplete();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }

        if (isNeedMoreData()) {
            getFetchHelper().fetchMore();
        } else {
            onNoMoreData();
        }
    }

    /**
     * Subclasses can override this to use a paging rule other than a non-empty offset.
     */
    protected boolean isNeedMoreData() {
        return !TextUtils.isEmpty(offset);
    }

    @Override
    protected String getTitleBarName() {
        return null;
    }

    protected FetchHelper<M> getFetchHelper() {
        if (mFetchHelper == null) {
            mFetchHelper = newFetchHelper();
        }

        return mFetchHelper;
    }

    protected FetchHelper<M> newFetchHelper() {
        FetchHelper<M> helper = null;
        // A page size of 0 falls back to the helper's own default constructor.
        if (getPageSize() != 0) {
            helper = new FetchHelper<>(newFetcher(), mFetchCallback, getPageSize());
        } else {
            helper = new FetchHelper<>(newFetcher(), mFetchCallback);
        }
        // Makes the first fetch request the initial page, which onFetched and onFailed compare
        // against to detect first-page results.
        helper.setStartPage(getInitPage());

        return helper;
    }

    /**
     * Overriding this also shifts the merge position in onFetched and the first-page checks, so
     * all three stay consistent.
     */
    protected int getInitPage() {
        return DEFAULT_START_PAGE;
    }

    protected int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

}
