/*
 * Reserves thickness px below each item (VERTICAL) or to its right (any other orientation value),
 * except for the item isLast picks out. onDraw paints grey rects in that gap, beneath the items.
 * isLast is also true when there is no adapter or the child has no adapter position, so such items
 * get no gap and no line.
 */
package com.brimevex.mall.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line between the rows of a list (orientation VERTICAL, 1) or between its columns
 * (HORIZONTAL, 0); none after the last item. The thickness is given in dp.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    private final int orientation;
    private final int thickness;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemDividerDecoration(Context context, int orientation, int thicknessDp) {
        this.orientation = orientation;
        // At least 1px, e.g. 0.3dp at density 1 rounds to 0 and becomes 1px.
        this.thickness = Math.max(1, Math.round(thicknessDp * context.getResources().getDisplayMetrics().density));
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View child, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        // The last adapter item has position count - 1, so it gets nothing.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // Children of a RecyclerView carry RecyclerView.LayoutParams, which hold the margins.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The margin and the translation are added, so the line sits below the child even
                // while the child is moved by an animation. The line spans the parent's width
                // inside its padding, not just the child's width.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + thickness, paint);
            } else {
                // The same for columns: just right of the child, over the parent's height inside
                // its padding.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + thickness, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
