package com.brimevex.mall.view.nested_recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Helpers for lists nested in lists.
 */
public class NestedRecyclerUtils {

    /**
     * The first visible adapter position of the list (the lowest over the columns of a staggered
     * grid); -1 when unknown.
     */
    public static int canScrollDown(RecyclerView recyclerView) {
        if (recyclerView == null) return -1;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int min = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null)) {
                if (p != RecyclerView.NO_POSITION && (min < 0 || p < min)) min = p;
            }
            return min;
        }
        return -1;
    }

    /**
     * True when the list is scrolled away from its top.
     */
    public static boolean canScrollVertically(RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    public static boolean isAttached(RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.isAttachedToWindow();
    }

    /**
     * How far the list has scrolled from its top, in px.
     */
    public static int getScrolledDistance(RecyclerView recyclerView) {
        return recyclerView == null ? 0 : recyclerView.computeVerticalScrollOffset();
    }

    /**
     * Collapses the row to nothing, leaving no gap in the list.
     */
    public static void hide(RecyclerView.ViewHolder holder) {
        if (holder == null) return;
        holder.itemView.setVisibility(android.view.View.GONE);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            lp.height = 0;
            holder.itemView.setLayoutParams(lp);
        }
    }

    /**
     * Shows a row collapsed by hide, at its natural height.
     */
    public static void show(RecyclerView.ViewHolder holder) {
        if (holder == null) return;
        holder.itemView.setVisibility(android.view.View.VISIBLE);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp.height == 0) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(lp);
        }
    }
}
