// Stand-in for base-rvadapter (zhy): WrapperUtils under the shrunk name some callers use (span sizes in a grid,
// full-width rows in a staggered grid).
package com.zhy.adapter.recyclerview.a;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zhy.adapter.recyclerview.utils.WrapperUtils;

public class a_2 {
    /** SpanSizeCallback */
    public interface a_3 {
        int a(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    /** onAttachedToRecyclerView: tells the inner adapter, then lets the callback size each grid span. */
    public static void a(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView, final a_3 callback) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.a(gridLayoutManager, oldLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    /** setFullSpan */
    public static void a(RecyclerView.ViewHolder holder) {
        WrapperUtils.setFullSpan(holder);
    }
}
