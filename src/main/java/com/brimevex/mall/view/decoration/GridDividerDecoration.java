package com.brimevex.mall.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Dividers of a grid: around each cell, the sides chosen for its position get a strip of the given
 * width (dp) in the given colour. The sides come as {left, top, right, bottom}; subclasses choose
 * them per position (by default only the bottom).
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();

    public GridDividerDecoration(Context context, int sizeDp, int color) {
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics());
        paint.setColor(color);
    }

    /**
     * Sides {left, top, right, bottom} of the cell at position that get a divider; by default only
     * the bottom.
     */
    public boolean[] getDividerSides(int position) {
        return new boolean[]{false, false, false, true};
    }

    private boolean[] flagsOf(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return null;
        boolean[] flags = getDividerSides(position);
        return flags != null && flags.length >= 4 ? flags : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean[] flags = flagsOf(view, parent);
        if (flags == null) return;
        outRect.set(flags[0] ? size : 0, flags[1] ? size : 0, flags[2] ? size : 0, flags[3] ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean[] flags = flagsOf(child, parent);
            if (flags == null) continue;
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            if (flags[0]) c.drawRect(l - size, t, l, b, paint);
            if (flags[1]) c.drawRect(l - (flags[0] ? size : 0), t - size, r + (flags[2] ? size : 0), t, paint);
            if (flags[2]) c.drawRect(r, t, r + size, b, paint);
            if (flags[3]) c.drawRect(l - (flags[0] ? size : 0), b, r + (flags[2] ? size : 0), b + size, paint);
        }
    }
}
