/*
 * Turns a placeholder view into a pull-to-refresh, load-more list. replace() swaps the placeholder
 * for an inflated SmartRefreshLayout, initLayout() builds the adapter chain around a multi-type
 * adapter, and load() or autoRefresh() starts the first request. Pages come either from a
 * RequestDataListener, whose caller hands results back through addData, or from RequestSource
 * observables consumed in order, each until its response offset comes back empty. The offset,
 * loading, isRefresh and currentSourceIndex fields are shared state: onRefresh resets them,
 * requestData guards on loading, and addData, loadFinish and loadError clear loading and update
 * load-more availability. release() drops view and listener references and turns later callbacks
 * into no-ops.
 */
package com.solrato.base.expand;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.resource.BaseResourceIds;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.RecyclerListCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.helper.ObservableHelper;
import com.obvelia.base.mvp.MvpView2;
import com.obvelia.base.net.Response;
import com.obvelia.base.net.ResponseObserver;
import com.obvelia.base.status.ErrorMessages;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 包装RecycleView，包括刷新，加载更多，空界面，多布局，头布局，尾布局，请求数据
 * 传递Iview 可以自定义处理：异常分发， loading， 加载内容
 * 设置请求数据源，如果不设置，只能用addData(String offset, List<T> list)，手动添加数据
 * 或者addRequestSource 设置多个请求数据源，在刷新和加载中，会请求完一个数据源，再请求下一个数据源
 * 刷新界面的时候会重置offset和index
 * release 在页面销毁的时候调用
 */

public abstract class RecyclerRefreshWrapper<I extends IOffset, T> implements LoadMoreExpandWrapper.OnLoadMoreListener
        , com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private static final String TAG = "RecycleViewRefreshLoadW";

    /**
     * Default layout for replace(); its root must be a SmartRefreshLayout because replace casts
     * it, and it must contain a view with RECYCLERVIEW_ID.
     */
    private static final int LAYOUT_ID = BaseResourceIds.LayoutIds.view_bundle_recycleview;

    private static final int REFRESH_ID = BaseResourceIds.ViewIds.refreshLayout;
    private static final int RECYCLERVIEW_ID = BaseResourceIds.ViewIds.recyclerView;

    private Context context;
    /**
     * Placeholder swapped out by replace(); parentView and viewIndex record where it sat so the
     * refresh layout takes the same slot.
     */
    private View replaceView;
    private ViewGroup parentView;
    private int viewIndex;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;

    private MultiItemTypeAdapter<T> adapter;
    /**
     * Outermost adapter of the chain built in initLayout; notifications go through it, which is
     * why range positions add headerViews.size().
     */
    private RecyclerView.Adapter usedAdapter; // recyclerView 最终使用的adapter

    //empty
    private EmptyWrapper emptyWrapper;
    private boolean needShowEmpty = true;
    private View emptyView;
    private int emptyViewId = BaseResourceIds.LayoutIds.no_data;

    //loadMore
    private LoadMoreExpandWrapper lmAdapter;
    private View loadMoreView;
    private int loadMoreOffset = 4;
    private CharSequence noMoreText;
    private int loadMoreItemMinCount = 1;

    //wrap
    private HeaderAndFooterWrapper<T> headerAndFooterWrapper;

    private ArrayList<ItemViewDelegate<T>> itemViewDelegates = new ArrayList<>();

    private OnItemClickListener<T> onItemClick, onItemLongClick;
    private ArrayList<View> headerViews = new ArrayList<>(), footViews = new ArrayList<>();

    private RequestDataListener requestData;
    private ArrayList<RequestSource> requestSources;

    /**
     * Index into requestSources of the source being paged. onNext advances it when a response
     * leaves the offset empty, and onRefresh resets it to 0. Once it passes the last source,
     * requestData finishes without a request.
     */
    protected int currentSourceIndex = 0;

    private MvpView2 iview;
    private com.trello.rxlifecycle2.LifecycleProvider lifecycleProvider;
    /**
     * True from requestData until loadFinish; requestData and onRefresh return early while it is
     * set, so refresh and load-more never overlap.
     */
    private boolean loading = false;

    // 是否需要下拉刷新
    private boolean needRefresh = true;
    // 是否需要上拉加载更多
    private boolean needLoadMore = true;
    // 是否需要显示没更多
    private boolean showNoMoreView = true;

    private boolean replaced = false;
    private boolean inited = false;

    /**
     * When true, the next addData clears the old items before appending. Clearing on arrival
     * rather than in onRefresh keeps the old list visible during a reload.
     */
    protected boolean isRefresh = true;

    private int pageSize = 18;
    public static final String OFFSET_NO = "";
    private String offset = OFFSET_NO;

    // 刷新的时机，如果超时这么长时间，刷新
    private long timeOutRefresh = Long.MAX_VALUE;
    /**
     * onResume refreshes when now - refreshTime > timeOutRefresh. Both start at Long.MAX_VALUE, so
     * the difference stays negative until a refresh delivers data, and afterwards it never exceeds
     * the default timeout. Example: timeout 60000, last refresh 90 s ago: 90000 > 60000, so
     * onResume refreshes.
     */
    private long refreshTime = Long.MAX_VALUE;


    // 如果内部请求，由这里面统一处理loading
    private boolean useIviewLoading = true;
    /**
     * Set only when the listener path in requestData shows the loading handler, so loadFinish
     * hides it exactly once.
     */
    private boolean loadingHandlerLoading;
    private LoadingHandler loadingHandler;

    private AdapterWrapper adapterWrapper;

    private boolean released = false;

    public RecyclerRefreshWrapper<I, T> setTimeOutRefresh(long timeOutRefresh) {
        this.timeOutRefresh = timeOutRefresh;
        return this;
    }

    /**
     * When false, neither requestData nor processResponse shows the view's loading handler.
     */
    public RecyclerRefreshWrapper<I, T> useIviewLoading(boolean useIviewLoading) {
        this.useIviewLoading = useIviewLoading;
        return this;
    }

    /**
     * The receiver must answer with addData (passing the next offset) or loadError; until then
     * loading stays true and every further request is ignored.
     */
    public interface RequestDataListener {
        void requestData(String offset, int count);
    }

    public interface RequestSource<I> {
        Observable<Response<I>> requestData(String offset, int count);
    }

    public interface OnItemClickListener<K> {
        void onClick(View view, RecyclerView.ViewHolder vh, K item, int position);
    }


    /**
     * The loading handler is read from iview once here. The lifecycle provider binds each request
     * observable so it can be cancelled with the page.
     */
    public RecyclerRefreshWrapper(Context context, @NonNull View replaceView, MvpView2 iview, com.trello.rxlifecycle2.LifecycleProvider lifecycleProvider) {
        this.context = context;
        this.replaceView = replaceView;
        this.iview = iview;
        this.lifecycleProvider = lifecycleProvider;
        this.loadingHandler = iview == null ? null : iview.loadingHandler();
    }

    public RecyclerRefreshWrapper(Context context, @NonNull View replaceView) {
        this(context, replaceView, null, null);
    }

    /**
     * 替换布局
     */
    public RecyclerRefreshWrapper replace() {
        return replace(LAYOUT_ID, RECYCLERVIEW_ID);
    }

    /**
     * replaceView must already sit inside a ViewGroup. This must run before initLayout, which uses
     * refreshLayout and recyclerView.
     */
    public RecyclerRefreshWrapper replace(int layout, int id) {

        // Inflated without a parent, so the root gets no layout params of its own; the
        // placeholder's params are reused below.
        refreshLayout = (SmartRefreshLayout) LayoutInflater.from(context).inflate(layout, null);
        recyclerView = refreshLayout.findViewById(id);

        parentView = (ViewGroup) replaceView.getParent();
        ViewGroup.LayoutParams layoutParams = replaceView.getLayoutParams();
        viewIndex = parentView.indexOfChild(replaceView);
        // Removing first and then adding at the saved index keeps the sibling order unchanged.
        parentView.removeView(replaceView);
        parentView.addView(refreshLayout, viewIndex, layoutParams);
        replaced = true;

        return this;
    }

    /**
     * 先replace，后config，再load
     */
    public RecyclerRefreshWrapper<I, T> load() {


        // The replaced and inited flags make replace and initLayout run once, so load can be
        // called again just to re-request from the first page.
        if (!replaced) replace();
        if (!inited) initLayout();

        // 请求数据
        onRefresh(refreshLayout);

        return this;
    }

    public RecyclerRefreshWrapper<I, T> autoRefresh() {

        if (!replaced) replace();
        if (!inited) initLayout();

        // Starts the layout's own refresh animation; the listener set in initLayout then calls
        // onRefresh.
        refreshLayout.autoRefresh(0, 250, 1f);

        return this;
    }

    /**
     * 初始化布局配置，先调用replace
     */
    public RecyclerRefreshWrapper<I, T> initLayout() {

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.a(false);
        refreshLayout.b(needRefresh);
        refreshLayout.h(true);
        refreshLayout.d(false);
        refreshLayout.f(false);
        refreshLayout.c(false);
        refreshLayout.g(false);
        refreshLayout.setRefreshHeader(new AnimationHeadLayout(context));

        // The layout manager, decoration, delegates, headers and footers are read only here, so
        // their setters must be called before initLayout.
        if (layoutManager == null) layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        // This adapter owns the data list that getData, setData and addData read and mutate in
        // place.
        adapter = new MultiItemTypeAdapter<>(context, new ArrayList<T>());

        // 添加条目
        for (ItemViewDelegate<T> adapter : itemViewDelegates) {
            this.adapter.addItemViewDelegate(adapter);
        }

        // The chain is built from the inside out: base adapter, optional custom wrapper, load-more
        // footer, header/footer wrapper, empty wrapper. Whichever is last becomes usedAdapter.
        usedAdapter = adapter;

        // wrapAdapter
        if (adapterWrapper != null) {
            usedAdapter = adapterWrapper.wrap(usedAdapter);
        }
        // loadMore
        if (needLoadMore) {
            // The listener is this wrapper, so reaching the preload threshold calls
            // onLoadMoreRequested and then requestData.
            lmAdapter = new LoadMoreExpandWrapper(usedAdapter);
            if (loadMoreView == null) {
                LoadMoreFooterView v = new LoadMoreFooterView(context);
                // noMoreText is applied only to the default footer; a custom loadMoreView ignores
                // it.
                if (!TextUtils.isEmpty(noMoreText)) v.setNoMoreText(noMoreText);
                loadMoreView = v;
            }

            lmAdapter.setLoadMoreView(loadMoreView);
            lmAdapter.setPreloadItemCount(loadMoreOffset);
            lmAdapter.setOnLoadMoreListener(this);
            lmAdapter.setAlwaysShow(showNoMoreView);
            lmAdapter.setMinItemCount(loadMoreItemMinCount);
            usedAdapter = lmAdapter;
        }

        //header
        if (headerViews.size() > 0 || footViews.size() > 0) {
            headerAndFooterWrapper = new HeaderAndFooterWrapper<T>(usedAdapter);
            for (View view : headerViews) {
                headerAndFooterWrapper.a(view);
            }
            for (View view : footViews) {
                headerAndFooterWrapper.b(view);
            }
            usedAdapter = headerAndFooterWrapper;
        }

        //empty
        if (needShowEmpty) {
            // A non-null emptyView takes precedence over emptyViewId; an id of 0 leaves the empty
            // wrapper without either.
            emptyWrapper = new EmptyWrapper(usedAdapter, headerViews.size() + footViews.size());
            if (emptyView != null) emptyWrapper.setEmptyView(emptyView);
            else if (emptyViewId != 0) emptyWrapper.setEmptyViewId(emptyViewId);
            usedAdapter = emptyWrapper;
        }

        //item click
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (onItemClick != null) {
                    // The click position counts header rows, so they are subtracted to get a data
                    // index. Example: with 2 headers, a tap at 5 yields item 3. Taps on headers or
                    // trailing rows fall outside the range and are dropped.
                    position = position - headerViews.size();
                    if (position >= 0 && adapter != null && adapter.getDatas() != null && position < adapter.getDatas().size()) {
                        T data = adapter.getDatas().get(position);
                        onItemClick.onClick(view, holder, data, position);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (onItemLongClick != null) {
                    position = position - headerViews.size();
                    if (position >= 0 && adapter != null && adapter.getDatas() != null && position < adapter.getDatas().size()) {
                        T data = adapter.getDatas().get(position);
                        onItemLongClick.onClick(view, holder, data, position);
                        // True is returned only when an item was handled, so other long presses
                        // are not consumed.
                        return true;
                    }
                }
                return false;
            }
        });

        // init
        recyclerView.setAdapter(usedAdapter);
        inited = true;

        // Binding here takes effect only if isNeedSaveList(true) was called before initLayout;
        // notifyDataSetChanged() rebinds the same list later.
        if (needSaveList) RecyclerListCache.bindList(recyclerView, getData());

        return this;
    }

    public RecyclerRefreshWrapper<I, T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> addItemViewDelegates(ItemViewDelegate<T> p) {

        itemViewDelegates.add(p);
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setOnItemClick(OnItemClickListener<T> onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setOnItemLongClick(OnItemClickListener<T> onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
        return this;
    }

    /**
     * When true, onRefresh returns without requesting while the user is not logged in.
     */
    private boolean checkLoginWhenRefresh = false;

    public void setCheckLoginWhenRefresh(boolean checkLoginWhenRefresh) {
        this.checkLoginWhenRefresh = checkLoginWhenRefresh;
    }

    public RecyclerRefreshWrapper<I, T> addHeaderView(View header) {
        headerViews.add(header);
        return this;
    }

    public RecyclerRefreshWrapper<I, T> addFootView(View foot) {
        footViews.add(foot);
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setNoMoreText(CharSequence noMoreText) {
        this.noMoreText = noMoreText;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setRequestData(RequestDataListener p) {
        this.requestData = p;
        return this;
    }

    /**
     * Sources are requested in the order added, and each is paged until its offset comes back
     * empty.
     */
    public RecyclerRefreshWrapper<I, T> addRequestSource(RequestSource<I> p) {
        if (requestSources == null) requestSources = new ArrayList<>();
        requestSources.add(p);
        return this;
    }

    public void removeRequestSource(RequestSource<List<T>> p) {
        if (requestSources == null) return;
        requestSources.remove(p);
    }

    public void clearRequestSource() {
        if (requestSources != null) requestSources.clear();
    }

    public RecyclerRefreshWrapper<I, T> noRefresh() {
        needRefresh = false;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> noLoadMore() {
        needLoadMore = false;
        return this;
    }

    /**
     * onRefresh resets the offset, so this value only reaches a request that is not preceded by a
     * refresh.
     */
    public RecyclerRefreshWrapper<I, T> setPageOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> needShowEmpty(boolean needShowEmpty) {
        this.needShowEmpty = needShowEmpty;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setEmptyViewId(int emptyViewId) {
        this.emptyViewId = emptyViewId;
        return this;
    }

    public String getPageOffset() {
        return offset;
    }

    public RecyclerRefreshWrapper<I, T> setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setLoadMoreOffset(int loadMoreOffset) {
        this.loadMoreOffset = loadMoreOffset;
        return this;
    }

    /**
     * Applied at once if the load-more adapter exists; otherwise it is picked up by initLayout.
     */
    public RecyclerRefreshWrapper<I, T> showNoMoreView(boolean showNoMoreView) {
        this.showNoMoreView = showNoMoreView;
        if (lmAdapter != null) lmAdapter.setAlwaysShow(showNoMoreView);
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setLoadMoreItemMinCount(int loadMoreItemMinCount) {
        this.loadMoreItemMinCount = loadMoreItemMinCount;
        if (lmAdapter != null) lmAdapter.setMinItemCount(loadMoreItemMinCount);
        return this;
    }

    public RecyclerRefreshWrapper<I, T> setAdapterWrapper(AdapterWrapper adapterWrapper) {
        this.adapterWrapper = adapterWrapper;
        return this;
    }

    /**
     * Receives the base multi-type adapter and returns the adapter that the load-more and later
     * wrappers wrap.
     */
    public interface AdapterWrapper {
        RecyclerView.Adapter wrap(RecyclerView.Adapter adapter);
    }

    /**
     * The listener path wins: when both a listener and sources are set, the sources are never
     * requested. The loading handler is shown only while the list is empty and the view-loading
     * option is on.
     */
    private void requestData() {
        if (loading) return;
        loading = true;
        final boolean isRefresh = this.isRefresh;
        if (requestData != null) {
            if (!haveData() && iview != null && useIviewLoading && !refreshLayout.i()) {
                if (loadingHandler != null) {
                    loadingHandler.showLoading();
                    loadingHandlerLoading = true;
                }
            }
            requestData.requestData(offset, pageSize);

        } else if (requestSources != null && requestSources.size() > 0) {
            // An index past the last source means every source is exhausted, so loading is
            // finished without a request.
            if (currentSourceIndex <= requestSources.size() - 1)
                processResponse(requestSources.get(currentSourceIndex).requestData(offset, pageSize));
            else
                loadFinish(true);
        } else {
            AppLogger.debug("未设置数据来源");
        }

    }

    private boolean needSaveList = false;

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getUsedAdapter() {
        return usedAdapter;
    }

    /**
     * 从Adapter中获取所有的数据，list的引用不改变
     */
    public List<T> getData() {
        // Returns the adapter's live list; before initLayout or after release it is an immutable
        // empty list.
        if (adapter != null) {
            return adapter.getDatas();
        }
        return Collections.emptyList();
    }

    /**
     * 设置整个adapter的数据列表，只改变list中的内容,list的引用不改变
     */
    public void setData(List<T> objects) {

        // Sends no notification; call notifyDataSetChanged afterwards.
        adapter.getDatas().clear();
        if (objects != null)
            adapter.getDatas().addAll(objects);

    }

    /**
     * 是否需要保存list 保存的时候，会将list的引用保存起来。
     */
    public void isNeedSaveList(boolean needSaveList) {
        this.needSaveList = needSaveList;
    }

    /**
     * Subclasses extract one page of items from each response payload. The result is appended, or
     * replaces the list after a refresh.
     */
    public abstract List<T> getListByData(@NonNull I data);

    /**
     * 通知数据刷新，仅限在修改recyclerview使用的数据列表后使用，会保留列表状态
     */
    public void notifyDataSetChanged() {
        // Load-more availability is updated before notifying, so the footer is bound with the
        // current state.
        if (lmAdapter != null) lmAdapter.setLoadMoreEnabled(haveMore());

        usedAdapter.notifyDataSetChanged();

        if (needSaveList) {
            // 如果需要，缓存的list
            RecyclerListCache.bindList(recyclerView, getData());
        }
    }

    /**
     * 通知数据刷新，从该位置开始通知插入
     *
     * @param notifyLength 已有数据的长度
     */
    public void notifyDataSetChanged(int notifyLength) {

        if (lmAdapter != null)
            lmAdapter.setLoadMoreEnabled(haveMore());

        // notifyLength is the old data size, and the insert starts after the header rows. Example:
        // 2 headers, 10 old and 28 total items gives an insertion at 12 of 18 items. If
        // notifyLength reaches the outer item count, the whole set is refreshed instead.
        if (notifyLength < usedAdapter.getItemCount()) {
            usedAdapter.notifyItemRangeInserted(headerViews.size() + notifyLength, getData().size() - notifyLength);
        } else {
            usedAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoadMoreRequested() {
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ignored while a request is running. Otherwise isRefresh, the source index and the offset
        // are reset so the request starts from the first page of the first source.
        if (loading) return;
        if (checkLoginWhenRefresh && !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            AppLogger.warn(TAG, "用户未登录，忽略下拉刷新请求");
            refreshLayout.p(false);
            return;
        }
        isRefresh = true;
        currentSourceIndex = 0;
        offset = OFFSET_NO;
        requestData();
    }

    public boolean haveData() {

        // Returns false after release, when the adapter reference is gone.
        if (released)  return false;

        return adapter.getDatas() != null && adapter.getDatas().size() > 0;
    }

    public boolean isShowEmpty() {

        // An outer item count of exactly one is treated as the empty row being shown.
        return emptyWrapper != null && emptyWrapper.getItemCount() == 1;
    }

    public boolean isLoading() {

        return loading;
    }

    /**
     * Subscribes to one source's observable. handleData runs from onDataNext and feeds
     * getListByData into addData. Errors go to loadError, and onComplete calls loadFinish(true),
     * which does nothing if addData already cleared loading.
     */
    public void processResponse(Observable<Response<I>> responseObservable) {

        Observable<Response<I>> observable = responseObservable;

        // Chosen per call for the first load only and handed to the observer wrapper, separate
        // from the loadingHandlerLoading path in requestData.
        LoadingHandler loadingHandler = !haveData() && iview != null && useIviewLoading
                && !refreshLayout.i() ? iview.loadingHandler() : null;
        ResponseObserver<I> responseObserver = new ResponseObserver<I>() {

            @Override
            public void onDataNext(I data) {
                handleData(data);
            }

            @Override
            public void onNext(Response<I> response) {
                if (response != null && response.getData() != null) {
                    // The offset and source index are updated before the response is passed on, so
                    // data handling already sees the next page's state. Example: with two sources,
                    // the first returning an empty offset moves the index to 1, and the next
                    // load-more asks source 1 from an empty offset.
                    offset = response.getData().getOffset();
                }
                if (TextUtils.isEmpty(offset)) {
                    currentSourceIndex++;
                    AppLogger.debug("当前数据源加载完毕，index 下移：" + currentSourceIndex);
                }
                super.onNext(response);

            }

            public void handleData(I data) {
                super.onDataNext(data);
                // A response arriving after release is dropped before touching the adapter.
                if (released) {
                    return;
                }
                List<T> list = getListByData(data);
                addData(list);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

                loadError(t);
            }

            @Override
            public void onComplete() {
                super.onComplete();

                loadFinish(true);
            }

        };

        // Without a provider, null is passed and the observable is not bound to any lifecycle.
        if (lifecycleProvider == null) {
            AppLogger.warn(TAG, "请设置lifecycleProvider 保证Observable在页面关闭时能被正常取消");
        }
        ObservableHelper.wrapObservable(observable, context
                , lifecycleProvider != null ? lifecycleProvider.bindToLifecycle() : null)
                .subscribe(ObservableHelper.wrapObserver(responseObserver, loadingHandler));

    }

    /**
     * When the list is empty, the view's full error state is shown. When items remain, the list
     * stays and only a message is shown, and nothing is shown for a null throwable.
     */
    public void loadError(Throwable t) {
        if (released) {
            return;
        }
        loadFinish(false);

        if (!haveData() && iview != null) {
            iview.showError(t);
        } else if (t != null && iview != null) {
            String errorMsg = ErrorMessages.getErrorMessage(t, "");
            iview.showMessage(errorMsg);
        }
    }

    public void loadFinish(boolean success) {
        if (released) {
            return;
        }
        // Returns if nothing is loading, so the second call from addData followed by onComplete
        // has no effect.
        if (!loading) return;

        if (refreshLayout.i()) refreshLayout.p(success);
        if (refreshLayout.j()) refreshLayout.q(success);

        if (loadingHandlerLoading && loadingHandler != null) {
            loadingHandlerLoading = false;
            loadingHandler.hideLoading();
        }
        refreshLayout.b(needRefresh);
        loading = false;

        if (lmAdapter != null)
            lmAdapter.setLoadMoreEnabled(haveMore());
    }


    public void onResume() {
        onResume(300);
    }

    /**
     * Refreshes only when idle and the last refresh is older than timeOutRefresh, scrolling to the
     * top first.
     */
    public void onResume(int delay) {
        if (released) {
            return;
        }
        if (!loading && (System.currentTimeMillis() - refreshTime) > timeOutRefresh) {
            recyclerView.scrollToPosition(0);
            refreshLayout.g(delay);
        }
    }

    /**
     * Used by the listener path: the offset is stored before appending, so haveMore sees the next
     * page.
     */
    public void addData(String offset, List<T> list) {

        this.offset = offset;
        addData(list);
    }

    public void addData(List<T> list) {
        if (released) {
            return;
        }
        if (adapter == null) return;

        if (adapter.getDatas() == null) return;

        // loadFinish runs first, so loading is cleared even for an empty or null page.
        loadFinish(true);

        if (isRefresh) {
            refreshTime = System.currentTimeMillis();
            adapter.getDatas().clear();
            isRefresh = false;
        }

        int lastStartPosition = Math.max(adapter.getDatas().size(), 0);

        if (list != null && list.size() > 0) {
            adapter.getDatas().addAll(list);

            // An empty list before appending gets a full refresh; otherwise only the appended
            // range is announced.
            if (lastStartPosition == 0) notifyDataSetChanged();
            else notifyDataSetChanged(lastStartPosition);
        } else {
            if (lmAdapter != null) {
                lmAdapter.setLoadMoreEnabled(haveMore());
            }
            // For an empty page, load-more availability is updated and the last outer row is
            // re-bound.
            usedAdapter.notifyItemChanged(Math.max(usedAdapter.getItemCount() - 1, 0));
        }

        if (iview != null) {

            iview.showContent();
        }
    }

    /**
     * For a listener, more exists while the offset is non-empty. For sources, a source at or
     * beyond the current index still counts as more even with an empty offset. Example: with 2
     * sources, index 1 gives true, and index 2 falls back to the offset, which onNext left empty.
     */
    public boolean haveMore() {
        if (requestData != null) {
            return !TextUtils.isEmpty(offset);
        }

        //TODO 不知道是否已经到网络请求最后一个了
        if (requestSources != null && requestSources.size() > currentSourceIndex) {
            return true;
        } else {
            return !TextUtils.isEmpty(offset);
        }
    }

    /**
     * Drops views, adapters, listeners and sources. The released flag makes addData, loadError,
     * loadFinish, onResume and handleData return early and haveData report false.
     */
    public void release() {

        context = null;
        replaceView = null;
        parentView = null;
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
        usedAdapter = null;
        itemDecoration = null;
        itemViewDelegates.clear();
        itemViewDelegates = null;
        onItemClick = null;
        onItemLongClick = null;
        requestData = null;
        adapterWrapper = null;
        loading = false;
        headerViews.clear();
        headerViews = null;
        footViews.clear();
        footViews = null;
        onItemClick = null;
        onItemLongClick = null;
        if(requestSources!=null){
            requestSources.clear();
            requestSources = null;
        }
        released = true;

    }


}
