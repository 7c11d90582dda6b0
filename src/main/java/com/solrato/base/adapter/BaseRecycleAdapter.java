/*
 * Wraps a data list in a RecyclerView adapter that can add one optional header view at position 0
 * and one optional footer view at the last position. Each data row pairs a BaseBinder from
 * newController with a ViewProvider from newView, both chosen by view type, and the binder fills
 * the provider's view on every bind. Header and footer holders carry neither, so binding skips
 * them. The item count and view types are worked out from the data list and from whichever of the
 * two extra views is set, and a header shifts every data index by one.
 */
package com.solrato.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.BaseItem;
import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.CollectionUtils;
import com.report.ExposureReporter;

import org.jetbrains.annotations.NotNull;

/**
 * 数据绑定和View封装
 *
 */
public abstract class BaseRecycleAdapter<M extends BaseItem> extends
        DataRecycleViewAdapter<BaseRecycleAdapter.BaseViewHolder, M> {

    /**
     * Header and footer types are negative, and every other row reports TYPE_NORMAL unless a
     * subclass overrides getItemViewType.
     */
    public final static int TYPE_HEADER = -100;
    public final static int TYPE_NORMAL = 2;
    public final static int TYPE_FOOTER = -200;

    /**
     * Set through setScrolling; this class only stores it, for subclasses to read.
     */
    protected boolean isScrolling = false;
    private View mHeaderView;
    private View mFooterView;


    /**
     * Called once for each created data holder with its view type; a null result leaves that
     * holder unbound, since onBindViewHolder checks the controller.
     */
    protected abstract BaseBinder newController(int viewType);

    /**
     * Must not return null, or onCreateViewHolder throws IllegalArgumentException.
     */
    protected abstract ViewProvider newView(ViewGroup parent, int viewType);


    @Override
    @NotNull
    public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored view itself rather than a newly inflated one.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new BaseViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new BaseViewHolder(mFooterView);
        }
        BaseBinder controller = newController(viewType);
        ViewProvider baseView = newView(parent, viewType);
        if (baseView == null)
            throw new IllegalArgumentException("BaseRecycleAdapter base view not null");
        return new BaseViewHolder(baseView, controller);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // Header and footer rows have already returned above, so a null controller here means
        // newController gave none.
        if (holder.controller != null) {
            // The adapter position minus the header: with a header set, adapter position 3 binds
            // data item 2. A negative result, such as when the holder has no adapter position,
            // keeps the position passed in.
            int realPos = getRealPosition(holder);
            if (realPos >= 0)
                position = realPos;
            holder.controller.bindBaseView(holder.baseView,
                    getItem(position), position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The binder goes to exposure reporting, and for header and footer holders it is null.
        ExposureReporter.onViewDetached(holder.itemView, holder.controller);
    }


    /**
     * Turns an adapter position into a data index by subtracting one when a header is set; the
     * footer needs no adjustment because it sits after all data.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return mHeaderView == null ? position : position - 1;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The header takes position 0, so every data row moves down by one. A header already set is
     * removed first, so the new one replaces it.
     */
    public void setHeaderView(View headerView) {
        removeHeaderView();
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public void removeHeaderView() {
        // Also checks the type at position 0, so a subclass whose getItemViewType does not report
        // the header there leaves it in place.
        if (mHeaderView != null && getItemViewType(0) == TYPE_HEADER) {
            mHeaderView = null;
            notifyItemRemoved(0);
        }
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        // A footer already set is removed first, so the new one replaces it.
        removeFooterView();
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView() {
        // Only notifies when a footer is shown, at its position before removal, the last one.
        if (mFooterView != null) {
            int position = getItemCount() - 1;
            mFooterView = null;
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        int count;
        // Example: five data items with both header and footer give 7 rows, with the header at 0,
        // data at 1 to 5 and the footer at 6. An empty list with neither view set gives 0.
        if (CollectionUtils.isEmpty(mDataList) && mHeaderView == null && mFooterView == null) {
            count = 0;
        } else {
            count = CollectionUtils.isEmpty(mDataList) ? 0 : mDataList.size();
            if (mHeaderView != null || mFooterView != null) {
                if (mHeaderView == null && mFooterView != null) {
                    count += 1;
                } else if (mHeaderView != null && mFooterView == null) {
                    count += 1;
                } else {
                    count += 2;
                }
            }
        }
        return count;
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header or footer, every position is a data row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }

        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        }

        // Checked after the header, so with no data and both views set, position 0 is the header
        // and position 1 the footer.
        if (position == getItemCount() - 1 && mFooterView != null) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }


    /**
     * Holder for both kinds of row. The one-argument constructor wraps a header or footer view
     * with no binder or provider, and the other wraps the provider's view and keeps both for
     * binding.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public final BaseBinder controller;
        public final ViewProvider baseView;

        public BaseViewHolder(View view) {
            super(view);
            this.controller = null;
            this.baseView = null;
        }

        public BaseViewHolder(@NonNull ViewProvider baseView, BaseBinder controller) {
            super(baseView.getView());

            this.baseView = baseView;
            this.controller = controller;
        }
    }
}
