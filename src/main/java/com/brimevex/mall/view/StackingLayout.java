/*
 * Measures and lays out the visible children left to right, skipping GONE ones. Each child after
 * the first is pulled left by a quarter of its own measured width and centred vertically.
 * onMeasure and onLayout apply the same overlap, so the measured width matches the laid-out row.
 * Because later children are drawn later, they cover the earlier ones.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (avatars) out in one row, each one overlapping the previous by a quarter of
 * its width, so a few heads read as a stack. Later children are drawn over earlier ones.
 */
public class StackingLayout extends ViewGroup {

    public StackingLayout(Context context) {
        super(context);
    }

    public StackingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer division of the child's own width, e.g. 50px gives 12px.
     */
    private static int overlap(View child) {
        return child.getMeasuredWidth() / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Three 40px children measure 40 + 30 + 30 = 100px, before padding is added.
            width += child.getMeasuredWidth() - (first ? 0 : overlap(child));
            height = Math.max(height, child.getMeasuredHeight());
            first = false;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact parent size win and caps the result at an AT_MOST limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        // Uses the final laid-out height rather than the measured one, so centring follows
        // whatever height the parent gave.
        int contentHeight = b - t - getPaddingTop() - getPaddingBottom();
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (!first) {
                // The overlap uses the width of the child being placed, not the width of the one
                // it covers.
                x -= overlap(child);
            }
            // Centres the child in the content height; a child taller than the content gets a top
            // above the top padding.
            int top = getPaddingTop() + (contentHeight - child.getMeasuredHeight()) / 2;
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            first = false;
        }
    }
}
