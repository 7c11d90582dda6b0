package com.brimevex.mall.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty space of 10dp before every item of a horizontal row and after its last one, so the items
 * stand apart and clear of both edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 10;

    private final int space;

    public SpaceItemDecoration(Context context) {
        space = Math.round(SPACE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.set(space, 0, last ? space : 0, 0);
    }
}
