package com.brimevex.mall.business.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.brimevex.mall.utils.DisplayUtils;

/**
 * Spacing of a two-column goods feed: cells of the left column get the wide gap on their left and
 * half of the middle gap on their right, cells of the right column the reverse, and every cell a
 * gap below. Full-width rows get none.
 */
public class FeedsItemDecorationNew extends RecyclerView.ItemDecoration {

    private final int halfGap = DisplayUtils.dpToPxRounded(4.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.isFullSpan() || lp.getSpanIndex() < 0) {
            return;
        }
        if (lp.getSpanIndex() == 0) {
            outRect.left = halfGap * 2;
            outRect.right = halfGap;
        } else {
            outRect.left = halfGap;
            outRect.right = halfGap * 2;
        }
        outRect.bottom = halfGap * 2;
    }
}
