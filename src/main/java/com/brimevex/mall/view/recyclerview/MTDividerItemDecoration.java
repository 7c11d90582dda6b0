/*
 * getItemOffsets reserves thickness px after every row except the final one, and onDraw paints a
 * rectangle in the paint colour into that gap. Both use the same isLast test, so the space and the
 * line match. Orientation is only compared with LinearLayoutManager.VERTICAL, and any other value
 * is drawn as horizontal. All the setter pairs write the same two insets, so the last call wins.
 */
package com.brimevex.mall.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given thickness (px) and colour between the rows of a list (between columns for a
 * horizontal one), none after the last. The line can stop short of the start and end edges.
 */
public class MTDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int thickness;
    private final Paint paint = new Paint();
    private int startInset;
    private int endInset;

    public MTDividerItemDecoration(int orientation, int thickness, int color) {
        this.orientation = orientation;
        this.thickness = thickness;
        paint.setColor(color);
    }

    /**
     * Same inset at both ends, in px.
     */
    public void setInset(int inset) {
        startInset = inset;
        endInset = inset;
    }

    public void setMarginStart(int margin) {
        startInset = margin;
    }

    public void setMarginEnd(int margin) {
        endInset = margin;
    }

    public void setLeftOffset(int offset) {
        startInset = offset;
    }

    public void setRightOffset(int offset) {
        endInset = offset;
    }

    public void setLeftMargin(int margin) {
        startInset = margin;
    }

    public void setRightMargin(int margin) {
        endInset = margin;
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A missing adapter or a view without a bound position (NO_POSITION) counts as last, so it
        // gets no gap and no line. With 5 items, only position 4 is last.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) return;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = thickness;
        } else {
            outRect.right = thickness;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line spans the list's inner width, shortened by startInset on the left and
                // endInset on the right.
                int left = parent.getPaddingLeft() + startInset;
                int right = parent.getWidth() - parent.getPaddingRight() - endInset;
                // Adding the translation keeps the line attached to its row while an item
                // animation moves the row.
                int top = child.getBottom() + (int) child.getTranslationY();
                c.drawRect(left, top, right, top + thickness, paint);
            } else {
                int top = parent.getPaddingTop() + startInset;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - endInset;
                // The vertical line sits right of the column and spans the inner height minus both
                // insets.
                int left = child.getRight() + (int) child.getTranslationX();
                c.drawRect(left, top, left + thickness, bottom, paint);
            }
        }
    }
}
