package com.obvelia.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Layout helpers for rows of a staggered grid.
 */
public final class ViewHolderUtils {
    private ViewHolderUtils() {
    }

    /**
     * In a staggered grid the row takes the whole width; other layouts are left alone.
     */
    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggered = (StaggeredGridLayoutManager.LayoutParams) params;
            if (!staggered.isFullSpan()) {
                staggered.setFullSpan(true);
                holder.itemView.setLayoutParams(staggered);
            }
        }
    }

    /**
     * Readies a list row before it is bound: a row mixed into a staggered grid spans its width.
     */
    public static void prepare(RecyclerView.ViewHolder holder) {
        setFullSpan(holder);
    }
}
