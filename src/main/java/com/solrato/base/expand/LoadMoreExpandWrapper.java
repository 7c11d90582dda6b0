/*
 * Wraps a RecyclerView adapter, appends one footer row after its items, and asks the listener for
 * more data when a row near the end is bound. The loading flag set by loadMore blocks further
 * requests until setLoadMoreEnabled or setLoadFinished clears it, so the owner must call one of
 * them after every load. Whether the footer row exists depends on a footer view or layout being
 * set, showFooter, the enabled or alwaysShow flags and minItemCount. A footer view implementing
 * LoadMoreView is told to show loading or the has-more state.
 */
package com.solrato.base.expand;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class LoadMoreExpandWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private RecyclerView.Adapter adapter;
    /**
     * Fewer wrapped items than this suppress both the footer and automatic loading.
     */
    private int minItemCount = 1;
    private boolean loadMoreEnabled = true;
    // true 时表示正在加载
    private boolean loading = false;
    // 距离末尾多少项时开始预加载
    private int preloadCount = 0;
    private boolean alwaysShow = true;

    private View loadMoreView;
    private int loadMoreLayoutId;

    private OnLoadMoreListener listener;
    // showFooter false hides the row; fullSpan (any non-zero span type, 4: full row) spans every column
    private boolean showFooter = true, fullSpan = true, downgrade = false;

    public LoadMoreExpandWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setPreloadItemCount(int preloadCount) {
        this.preloadCount = preloadCount < 0 ? 0 : preloadCount;
    }

    public void setMinItemCount(int minItemCount) {
        this.minItemCount = minItemCount;
    }

    /**
     * 是否一直显示
     *
     * @param alwaysShow true 一直显示
     */
    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    private boolean hasLoadMoreView() {
        if (loadMoreView == null && loadMoreLayoutId == 0) return false;
        if (!showFooter || !(loadMoreEnabled || alwaysShow)) return false;

        // With alwaysShow false the footer disappears once loading is disabled; with minItemCount
        // 1 an empty list has no footer.
        return adapter.getItemCount() >= minItemCount;
    }

    private boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    private boolean isLoadMorePosition(int position) {
        // Positions at or past the wrapped count belong to the footer, which is always the last
        // row.
        return hasLoadMoreView() && position >= adapter.getItemCount();
    }

    private boolean shouldTriggerLoad(int position) {
        return isLoadMoreEnabled()
                && (adapter.getItemCount() >= minItemCount)
                && (position >= (adapter.getItemCount() - (downgrade ? 0 : preloadCount)))
                && !loading;
    }


    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            // Integer.MAX_VALUE - 2, one below EmptyWrapper's empty type, so the two stay distinct
            // when one wrapper wraps the other.
            return 2147483645;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2147483645) {
            return loadMoreView != null ?
                    com.zhy.adapter.recyclerview.base.ViewHolder.createViewHolder(parent.getContext(), loadMoreView)
                    : com.zhy.adapter.recyclerview.base.ViewHolder.createViewHolder(parent.getContext(), parent, loadMoreLayoutId);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The load check comes before the footer early return, so binding the footer row itself
        // can start a load.
        if (shouldTriggerLoad(position)) {
            loadMore();
        }

        if (isLoadMorePosition(position)) {
            return;
        }
        adapter.onBindViewHolder(holder, position);
    }

    public void loadMore() {
        if (loading) return;
        if (!loadMoreEnabled) return;
        if (listener != null) {
            // Loading is set before the footer update so the footer shows the loading state;
            // without a listener nothing changes.
            loading = true;
            updateLoadMoreView();
            listener.onLoadMoreRequested();
        }
    }

    /**
     * @param loadMoreEnabled 是否还能加载更多
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        // Clears loading so the next bound row near the end can ask again. The footer row can
        // appear or vanish with this flag, yet no change is notified here.
        this.loading = false;
        updateLoadMoreView();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        com.zhy.adapter.recyclerview.utils.WrapperUtils.onAttachedToRecyclerView(adapter, recyclerView, new com.zhy.adapter.recyclerview.utils.WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                // The load-more row spans every grid column, unless its span was set to 0.
                if (isLoadMorePosition(position)) {
                    return fullSpan ? layoutManager.getSpanCount() : 1;
                } else {
                    if (oldLookup != null) {
                        return oldLookup.getSpanSize(position);
                    } else {
                        return 1;
                    }
                }
            }
        });
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // In a StaggeredGridLayoutManager the load-more row is made full span. It is this
        // wrapper's own row, so the wrapped adapter never sees its holder.
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            setFullSpan2(holder);
            return;
        }
        adapter.onViewAttachedToWindow(holder);
    }

    private void setFullSpan2(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && fullSpan
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }


    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (hasLoadMoreView() ? 1 : 0);
    }

    private void updateLoadMoreView() {
        if (!hasLoadMoreView()) return;
        // Footers given only as a layout id, or views not implementing LoadMoreView, get no state
        // updates.
        if (loadMoreView instanceof LoadMoreView) {
            LoadMoreView lmv = (LoadMoreView) loadMoreView;
            if (loading) {
                lmv.showLoading();
            } else {
                lmv.setHasMore(loadMoreEnabled);
            }
        }
    }


    public LoadMoreExpandWrapper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // A null argument keeps the current listener, so it cannot be cleared this way.
        if (loadMoreListener != null)
            this.listener = loadMoreListener;
        return this;
    }

    public LoadMoreExpandWrapper setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
        if (loadMoreView != null) {
            // Tapping the footer requests a load through the same guards as scrolling.
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadMore();
                }
            });
        }
        return this;
    }

    public interface LoadMoreView {
        void showLoading();

        void setHasMore(boolean hasMore);
    }

    /** A footer that shows loading, or stops and shows whether more can be loaded. */
    public interface LoadMoreFooter extends LoadMoreView {
        void stopLoading(boolean loadMoreEnabled);

        /**
         * Lets a footer implement only stopLoading; the has-more flag is passed straight through
         * as its argument.
         */
        default void setHasMore(boolean hasMore) { stopLoading(hasMore); }
    }

    /**
     * finished true disables loading and turns the footer, if still shown, to its no-more state.
     */
    public void setLoadFinished(boolean finished) { setLoadMoreEnabled(!finished); }
    /**
     * Unlike the other setters this one notifies, since the row count can change.
     */
    public void setShowFooter(boolean show) { showFooter = show; notifyDataSetChanged(); }
    public boolean isFooterShowing() { return hasLoadMoreView(); }
    /** Downgraded: no preloading, a load starts only when the footer row itself is bound. */
    public void setDowngrade(boolean downgrade) { this.downgrade = downgrade; }
    /**
     * Any non-zero type gives the footer the full row in grid and staggered layouts; 0 gives it
     * one grid column and leaves staggered spans alone. setFooterType does the same.
     */
    public void setFooterSpan(int type) { fullSpan = type != 0; }
    public void setFooterType(int type) { fullSpan = type != 0; }
    /** The footer modes and styles: 0 hides the footer once nothing more can load, any other keeps "no more" on show. */
    public void setFooterState(int mode) { setAlwaysShow(mode != 0); }
    /**
     * Each of these setters only sets alwaysShow to mode != 0, as setFooterState does.
     */
    public void setLoadMode(int mode) { setAlwaysShow(mode != 0); }
    public void setLoadMoreMode(int mode) { setAlwaysShow(mode != 0); }
    public void setLoadMoreState(int mode) { setAlwaysShow(mode != 0); }
    public void setLoadStyle(int style) { setAlwaysShow(style != 0); }
    public void setLoadMoreStyle(int style) { setAlwaysShow(style != 0); }
    public void setErrorType(int type) { setAlwaysShow(type != 0); }
    public void setNoMoreType(int type) { setAlwaysShow(type != 0); }


    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
