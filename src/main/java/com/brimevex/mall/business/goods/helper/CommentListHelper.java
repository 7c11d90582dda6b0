/*
 * Drives a goods-review screen. It binds the title bar, pull-to-refresh layout, list and
 * back-to-top button from a given view, then pages review items for one goods id from a remote
 * request wrapped by a cache. Paging state lives in offset, a string that starts at "0" and is
 * replaced by the server's next offset after each response; further loads stop once it is empty,
 * and lastLabelId is the filter sent with every request. The first page's response also supplies
 * product labels and hot labels, which are inflated into a list header. Refresh, load-more and
 * label taps all lead to getData, whose observer clears or appends itemList and pushes it to the
 * adapter.
 */
package com.brimevex.mall.business.goods.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooterView;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.view.TextFooterView;
import com.brimevex.mall.adapter.CommentLabelsAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.comment.adapter.GoodsCommentListAdapter;
import com.brimevex.mall.business.comment.request.CommentListRequest;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.helper.IconTextBuilder;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.NetworkTypes;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.view.QPFlowLayout;
import com.brimevex.mall.view.TitleBarView;
import com.brimevex.mall.view.tagflowlayout.TagAdapter;
import com.brimevex.mall.view.tagflowlayout.TagFlowLayout;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.report.ReportActivity;
import com.report.ResImp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solrato.base.expand.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the wrapper adapter's load-more listener and as the refresh layout's refresh and
 * load-more listener; both load-more callbacks run the same offline check and offset test.
 */
public class CommentListHelper implements LoadMoreExpandWrapper.OnLoadMoreListener, OnRefreshLoadMoreListener {

    /**
     * Start offset as a number; it becomes the string "0", which is the value the first-page check
     * in onNext compares against.
     */
    private static final int DEFAULT_START_PAGE = 0;

    /**
     * Page size sent with each request; the server decides how many items come back and what
     * offset follows.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    @BindView(R2.id.title_bar_view)
    TitleBarView mTitleBarView;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.back_top)
    TextView mBackTop;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * 当前页数
     */
    private String offset = DEFAULT_START_PAGE + "";
    /**
     * 记录上一次点击的标签id
     */
    private int lastLabelId = 1;
    /**
     * 列表刷新标志位
     */
    private boolean isRefresh;
    /**
     * Page reporter passed in by the caller; it is used for request headers, click reports and
     * label impressions, and it is handed to the adapters.
     */
    private PageReporter page;
    /**
     * Used for inflating and resources and to show the loading toast; when it is a ReportActivity,
     * each response also reports whether it came from the network or the cache.
     */
    private Context context;

    /**
     * 内容适配器
     */
    private BaseRecycleAdapter<GoodsCommentListResponse.Item> mContentAdapter;

    /**
     * 带有加载更多等功能的patten adapter
     */
    private LoadMoreExpandWrapper loadMoreExpandWrapper;
    /**
     * 商品标签
     */
    private List<GoodsCommentListResponse.Label> labels;

    /**
     * 热门标签
     */
    private List<GoodsCommentListResponse.Label> rec_labels;

    /**
     * 点评listHeadView
     */
    private View headerView;
    /**
     * 商品标签列表
     */
    private RecyclerView mLabelRecycler;
    /**
     * 动态标签
     */
    private TagFlowLayout mFlowLayout;
    /**
     * 商品标签适配器
     */
    private CommentLabelsAdapter commentLabelsAdapter;

    /**
     * 标签流布局适配器
     */
    private TagAdapter tagAdapter;
    /**
     * 内容列表item
     */
    private ArrayList<GoodsCommentListResponse.Item> itemList = new ArrayList<>();

    /**
     * Becomes true once a label header is attached, so later first-page responses keep the
     * existing labels instead of re-reading them. It stays false when both label lists come back
     * empty, so the next first page tries again.
     */
    private boolean hasHeaderView;

    /**
     * Scratch result of handlerLabel: whether lastLabelId matched an entry in either label list.
     */
    private boolean hasLabel;

    /**
     * Goods id sent with every request and used as part of the cache key.
     */
    private String goodsId;

    /**
     * ButterKnife.bind must run first because initTitleBar and initView use the bound views;
     * initView ends by loading the first page, so constructing the helper already sends a request.
     */
    public CommentListHelper(View view, String goodsId, Context context, PageReporter page) {
        // 绑定ButterKnife
        ButterKnife.bind(this, view);
        this.goodsId = goodsId;
        this.context = context;
        this.page = page;

        initTitleBar();
        initView();;
    }

    private void initView() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.a((OnLoadMoreListener) this);
        mRefreshLayout.a(false);

        //自定义的 fancy header/footer
        AnimationHeadLayout headView = new AnimationHeadLayout(context);
        headView.setlineColor(context.getResources()
                .getColor(AppResources.ColorRes.register_color));
        mRefreshLayout.setRefreshHeader(headView);
        // The comment adapter is kept as mContentAdapter for data, header and footer, while the
        // wrapper below is what the RecyclerView shows, so data changes are announced on the
        // wrapper.
        mContentAdapter = new GoodsCommentListAdapter(page);
        // 带有loadmore 功能的 content adapter
        loadMoreExpandWrapper = new LoadMoreExpandWrapper(mContentAdapter);
        loadMoreExpandWrapper.setPreloadItemCount(1);
        loadMoreExpandWrapper.setLoadMoreState(4);
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(context);
        // 设置默认的footer
        loadMoreExpandWrapper.setLoadMoreView(loadMoreFooterView);
        // Load-more requests from the wrapper come back to onLoadMoreRequested.
        loadMoreExpandWrapper.setOnLoadMoreListener(this);

        loadMoreExpandWrapper.setLoadMoreEnabled(true);
        //初始化recyclerview
        initRecyclerView();
        // The first page is requested with offset still at its initial "0".
        getData(true);
    }

    private void addLoading() {
        // The loading toast needs an Activity, so no loader is shown for any other context;
        // removeLoading still dismisses without checking.
        if (context instanceof Activity) {
            LoadingUtils.showToast((Activity) context, "");
        }
    }

    private void removeLoading() {
        LoadingUtils.dismissToast();
    }

    /**
     * Requests one page for goodsId, filtered by lastLabelId and starting at offset; the request
     * runs on the io scheduler and results are handled on the main thread.
     */
    private void getData(final boolean isRefresh) {
        addLoading();
        CommentListRequest commentListRequest = RetrofitServiceFactory.createService(CommentListRequest.class);
        // The cache key combines goods, label and offset, so each filter and page is cached apart;
        // goods "123", label 1 and offset "0" give goods_comment_list123_1_0.
        String key = "goods_comment_list" + goodsId + "_" + lastLabelId + "_" + offset;
        RxCacheManager.wrapperObservable(commentListRequest.getGoodsCommentList(PageReportHelper.addHeaders(null, page), goodsId, lastLabelId, offset, DEFAULT_PAGE_SIZE),
                key, GoodsCommentListResponse.class, StrategyType.FIRST_REMOTE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CacheResult<GoodsCommentListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CacheResult<GoodsCommentListResponse> response) {
                        removeLoading();
                        // A null result only dismisses the loader; the refresh indicator and the
                        // list are left as they were.
                        if (response == null || response.data == null) {
                            return;
                        }
                        GoodsCommentListResponse commentListResponse = response.data;
                        if (context instanceof ReportActivity) {
                            if (response.from == DataFromType.Remote) {
                                ((ReportActivity) context).reportProcessNetResumeFinish(null);
                            } else {
                                ((ReportActivity) context).reportProcessCacheResumeFinish(null);
                            }
                        }
                        onRefreshComplete();
                        // offset still holds the value that was requested here, so an empty or "0"
                        // offset marks a first page. Header labels are read once, and the list is
                        // cleared so the new filter's items replace the old ones.
                        if (commentListResponse.data != null && (TextUtils.isEmpty(offset) || offset.equals("0"))) {
                            if (!hasHeaderView) {
                                labels = commentListResponse.data.labels;
                                rec_labels = commentListResponse.data.rec_labels;
                                addHeaderView();
                            }
                            // Qualified with the outer class because a bare name would assign
                            // getData's parameter of the same name, not the field.
                            CommentListHelper.this.isRefresh = true;
                            itemList.clear();
                        } else {
                            CommentListHelper.this.isRefresh = false;
                        }
                        // Starts empty so a response without data appends nothing.
                        ArrayList<GoodsCommentListResponse.Item> commentItems = new ArrayList<GoodsCommentListResponse.Item>();
                        if (commentListResponse.data != null) {
                            // The server's offset replaces the requested one; an empty value means
                            // there is no further page, which turns off load-more below and makes
                            // isNeedMoreData false.
                            offset = commentListResponse.data.offset;
                            commentItems = commentListResponse.data.items;
                        }
                        loadMoreExpandWrapper.setLoadMoreEnabled(!TextUtils.isEmpty(offset));
                        // Position ids continue from the current list size: when the list holds 20
                        // items, the next batch starts at comment.21.
                        addPosIdForComment(commentItems, itemList.size());
                        itemList.addAll(GoodsCommentListResponse.getPicturePreviewData(commentItems));
                        // The whole collected list is set each time and the wrapper is notified,
                        // since the wrapper is the RecyclerView's adapter.
                        mContentAdapter.setData(itemList);
                        loadMoreExpandWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeLoading();
                        onRefreshComplete();
                        ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
                    }

                    @Override
                    public void onComplete() {
                        // The loader is dismissed on every way the stream ends, including
                        // completion after onNext.
                        removeLoading();
                    }
                });
    }


    /**
     * Gives each new item a one-based position id from its index in the whole list, and each of
     * its appends a nested id. With itemSize 20, the batch's first item becomes comment.21 and its
     * second append comment.21.appends.2, with position 2. An empty batch leaves nothing to
     * number.
     */
    private void addPosIdForComment(ArrayList<GoodsCommentListResponse.Item> items, int itemSize) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            GoodsCommentListResponse.Item item = items.get(i);
            int index = itemSize + i;
            item.posId = "comment." + (index + 1);
            ArrayList<GoodsCommentListResponse.AppendItem> appends = items.get(i).appends;
            if (!CollectionUtils.isEmpty(appends)) {
                for (int j = 0; j < appends.size(); j++) {
                    GoodsCommentListResponse.AppendItem appendItem = appends.get(j);
                    int appendIndex = j + 1;
                    appendItem.posId = "comment." + (index + 1) + ".appends." + appendIndex;
                    appends.get(j).position = j + 1;
                }
            }
        }
    }

    /**
     * Attaches the load-more wrapper, a vertical layout, the back-to-top visibility rule and its
     * click. It returns early if the list view was not bound, which also leaves back-to-top
     * unwired.
     */
    private void initRecyclerView() {
        if (mRecyclerView == null) {
            return;
        }

        mRecyclerView.setAdapter(loadMoreExpandWrapper);

        //设置LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int position;
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                } else if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    position = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                } else {
                    position = 0;
                }
                // Back-to-top shows once the first visible position is 5 or more and hides again
                // above that.
                if (position >= 5) {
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

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Returns without styling when the title bar was not bound.
        if (mTitleBarView == null) {
            return;
        }
        // 设置左侧返回按钮图标
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
        mTitleBarView.getTitleView().setText("商品评价");
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getIbtnRight().setVisibility(View.GONE);

        // The status bar spacer inside the title bar is sized to the device status bar height and
        // made visible.
        StatusBarUtils.setViewHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getStatusBarHeight(context));
        StatusBarUtils.setVisible(mTitleBarView.getStatusBarView());
    }

    /**
     * Lets the host screen decide what the back button does; nothing is set when the title bar is
     * missing.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.getBtnLeft().setOnClickListener(listener);
    }


    /**
     * 滚动到recyclerview顶部
     */
    private void scrollToPosition() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // When getNetworkType reports 0, no request is made; the indicators are ended and the
        // network error toast is shown.
        if (NetworkTypes.getNetworkType(MainApp.getContext()) == 0) {
            onRefreshComplete();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }

        // A non-empty offset means the server announced another page.
        if (isNeedMoreData()) {
            getData(false);
        } else {
            onNoMoreData();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same path as onLoadMoreRequested, reached through the refresh layout's own load-more
        // gesture.
        if (NetworkTypes.getNetworkType(MainApp.getContext()) == 0) {
            onRefreshComplete();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }

        if (isNeedMoreData()) {
            getData(false);
        } else {
            onNoMoreData();
        }
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts paging at "0" with the current label and turns load-more off
        // until the response turns it back on from the returned offset; with network type 0 the
        // request is skipped.
        if (NetworkTypes.getNetworkType(MainApp.getContext()) == 0) {
            onRefreshComplete();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        offset = "0";
        loadMoreExpandWrapper.setLoadMoreEnabled(false);
        getData(true);
    }


    /**
     * Called after every response and error and on gestures made with network type 0; returns
     * quietly if the refresh layout was not bound.
     */
    private void onRefreshComplete() {
        if (mRefreshLayout != null) {
            mRefreshLayout.g();
            mRefreshLayout.h();
        }
    }

    /**
     * 是否需要加载
     */
    private boolean isNeedMoreData() {
        return !TextUtils.isEmpty(offset);
    }

    /**
     * The no-argument Handler posts to the calling thread's looper, so the deferred call runs
     * there 100 ms later; then an end-of-list footer is set on the content adapter. Without a
     * refresh layout, neither step happens.
     */
    private void onNoMoreData() {
        if (mRefreshLayout != null) {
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

    /**
     * 获取footerview
     */
    protected View getFooterView() {
        // A new footer is inflated on every call, full width with a 10 dp bottom margin.
        TextFooterView footerView = TextFooterView.inflate(MainApp.getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(MainApp.getContext(), 10.0F);
        footerView.setLayoutParams(layoutParams);
        return footerView;
    }

    /**
     * 将商品标签和热门标签加入到listview头部
     */
    private void addHeaderView() {
        // With no labels of either kind the header is removed and hasHeaderView stays false, so
        // the next first-page response tries again with its labels.
        if (CollectionUtils.isEmpty(labels)
                && CollectionUtils.isEmpty(rec_labels)) {
            if (mContentAdapter != null) {
                mContentAdapter.removeHeaderView();
            }
            return;
        }
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The header is inflated without a parent; the label list and flow layout references below
        // are only assigned while still null, so they stay tied to the first header that set them.
        headerView = mInflater.inflate(AppResources.LayoutRes2.activity_comment_list_header, null);
        if (mLabelRecycler == null) {
            mLabelRecycler = (RecyclerView) headerView.findViewById(AppResources.IdRes2.comment_tags_recycler);
        }

        if (mFlowLayout == null) {
            mFlowLayout = (TagFlowLayout) headerView.findViewById(AppResources.IdRes2.comment_tags_view);
        }

        // Product labels go into a horizontal list; a tap makes that label the filter, clears the
        // hot-label selection and reloads from offset "0".
        if (!CollectionUtils.isEmpty(labels)) {
            mLabelRecycler.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLabelRecycler.setLayoutManager(layoutManager);
            commentLabelsAdapter = new CommentLabelsAdapter(context);
            commentLabelsAdapter.setReportListener(page);
            commentLabelsAdapter.setTagClickListener(new CommentLabelsAdapter.TagClickListener() {
                @Override
                public void onTagClick(View view, int position) {
                    // Guards against a position past the current labels. A null label still
                    // selects the tag and reloads, keeping the previous lastLabelId.
                    if (CollectionUtils.isEmpty(labels) || labels.size() <= position) {
                        return;
                    }
                    GoodsCommentListResponse.Label label = labels.get(position);
                    if (label != null) {
                        lastLabelId = label.id;
                        String resId = label.name + "." + label.id;
                        // Product label clicks are reported under section2 with one-based
                        // positions, hot labels under section1.
                        ReportDataUtils.reportClick("goods_comment_list.label", "1", resId, page, "section2_label." + (position + 1), null);
                    }
                    commentLabelsAdapter.selectTag(position);
                    if (tagAdapter != null) {
                        tagAdapter.clearSelectedList();
                    }
                    offset = "0";
                    loadMoreExpandWrapper.setLoadMoreEnabled(false);
                    getData(true);
                }
            });
            mLabelRecycler.setAdapter(commentLabelsAdapter);
            commentLabelsAdapter.setLabels(labels);
        } else {
            mLabelRecycler.setVisibility(View.GONE);
        }
        // Hot labels go into a flow layout that allows one selection at a time.
        if (!CollectionUtils.isEmpty(rec_labels)) {
            mFlowLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setSpacing(DisplayUtils.dpToPxDefault(7.0F), DisplayUtils.dpToPxDefault(8.0F));
            mFlowLayout.setMaxSelectCount(1);
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, QPFlowLayout parent) {
                    // Every branch returns true to mark the tap as handled; an out-of-range or
                    // null label does nothing more.
                    if (CollectionUtils.isEmpty(rec_labels) || rec_labels.size() <= position) {
                        return true;
                    }
                    GoodsCommentListResponse.Label label = rec_labels.get(position);
                    if (label == null) {
                        return true;
                    }
                    String resId = label.name + "." + label.id;
                    ReportDataUtils.reportClick("goods_comment_list.label", "1", resId, page, "section1_label." + (position + 1), null);
                    lastLabelId = label.id;
                    if (tagAdapter != null) {
                        // Only the tapped hot label stays selected, and any product label
                        // selection is cleared, so one filter is highlighted across both lists.
                        tagAdapter.setSelectedList(new int[]{position});
                    }
                    if (commentLabelsAdapter != null) {
                        commentLabelsAdapter.clearSelection();
                    }
                    offset = "0";
                    loadMoreExpandWrapper.setLoadMoreEnabled(false);
                    getData(true);
                    return true;
                }
            });
            tagAdapter = new TagAdapter<GoodsCommentListResponse.Label>(rec_labels) {

                @Override
                public View getView(QPFlowLayout parent, final int position, GoodsCommentListResponse.Label label) {
                    // Each call inflates a new tag view and reports an impression for it.
                    TextView tv = (TextView) mInflater.inflate(AppResources.LayoutRes2.comment_top_tag,
                            mFlowLayout, false);
                    // The width fits three tags per row: screen width minus two horizontal gaps
                    // and the flow padding, divided by 3. On a 1080 px screen with 21 px gaps and
                    // no padding, each tag is 346 px wide.
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    // 每行放三个标签
                    params.width = (DisplayUtils.getScreenWidth(context) - parent.getmHorizontalSpace() * 2 - parent.getPaddingLeft() - parent.getPaddingRight()) / 3;
                    tv.setLayoutParams(params);
                    String labelName = label.name;
                    // Counts above 10000 show as 1w+ and other positive counts in full, e.g.
                    // name(250); a count of 0 or less shows the bare name.
                    if (label.num > 0) {
                        labelName = label.name + "(" + (label.num > 10000 ? "1w+)" : label.num +")") ;
                    }
                    // Style type 1 adds an icon to the text through IconTextBuilder; any other
                    // type shows plain text.
                    if (label.style_type == 1) {
                        tv.setText(IconTextBuilder.build(tv.getContext(), labelName, AppResources.DrawableRes3.ic_quality_goods, 2));
                    } else {
                        tv.setText(labelName);
                    }
                    ResImp resImp = new ResImp();
                    resImp.posId = "section1_label." + (position + 1);
                    resImp.resId = label.name + "." + label.id;
                    page.reportResImp(resImp);
                    return tv;
                }
            };
            mFlowLayout.setAdapter(tagAdapter);
        } else {
            mFlowLayout.setVisibility(View.GONE);
        }

        // The old header is removed before the new one is set, and hasHeaderView is only set when
        // the adapter exists; handlerLabel then restores the highlight for lastLabelId.
        if (mContentAdapter != null) {
            mContentAdapter.removeHeaderView();
            mContentAdapter.setHeaderView(headerView);
            hasHeaderView = true;
            // 移除头部后，尝试一下默认选中第一个
            handlerLabel();
        }
    }

    /**
     * Highlights whichever list holds lastLabelId, searching product labels first and then hot
     * labels; duplicate ids resolve to the first match. With the default lastLabelId of 1 and
     * product ids 1 and 5, index 0 is chosen in the first loop.
     */
    private void handlerLabel() {
        if (CollectionUtils.isEmpty(rec_labels) && CollectionUtils.isEmpty(labels)) {
            return;
        }
        hasLabel = false;
        if (!CollectionUtils.isEmpty(labels)) {
            int labelCount = labels.size();
            for (int i = 0; i < labelCount; i++) {
                if (labels.get(i).id == lastLabelId) {
                    if (commentLabelsAdapter != null) {
                        commentLabelsAdapter.selectTag(i);
                    }
                    if (tagAdapter != null) {
                        tagAdapter.clearSelectedList();
                    }
                    hasLabel = true;
                    break;
                }
            }
        }

        if (!CollectionUtils.isEmpty(rec_labels) && !hasLabel) {
            int count = rec_labels.size();
            for (int i = 0; i < count; i++) {
                if (rec_labels.get(i).id == lastLabelId) {
                    if (commentLabelsAdapter != null) {
                        commentLabelsAdapter.clearSelection();
                    }
                    if (tagAdapter != null) {
                        tagAdapter.setSelectedList(new int[]{i});
                    }
                    hasLabel = true;
                    break;
                }
            }
        }

        // When neither list matches, the first product label is selected. lastLabelId only moves
        // to that label's id when the hot-label adapter also exists and product labels are
        // present; otherwise the highlight changes but the filter id stays.
        if (!hasLabel) {
            if (commentLabelsAdapter != null) {
                commentLabelsAdapter.selectTag(0);
            }
            if (tagAdapter != null && !CollectionUtils.isEmpty(labels)) {
                lastLabelId = labels.get(0).id;
            }
        }
    }
}
