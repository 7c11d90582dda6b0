/*
 * Flow layout that places children left to right with 5px gaps and wraps to a new row when the
 * next child would pass maxWidth. onMeasure sets maxWidth and sums the row heights. onLayout
 * places each child provisionally, and layoutRow then re-lays each finished row so every child is
 * vertically centered in that row's tallest height. The cursor and row fields are shared state
 * between onLayout and layoutRow.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.utils.DisplayUtils;

public class AutoDisplayChildViewContainer extends ViewGroup {
    /**
     * Raw pixels, not dp.
     */
    private int spacing = 5;
    private int rowHeight = 0;
    private int rowRight = 0;
    private int cursorY = 0, cursorX = 0;
    private int maxWidth;
    public AutoDisplayChildViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 240dp is used when the spec is UNSPECIFIED and acts as a cap under AT_MOST.
        maxWidth = measureWidth(widthMeasureSpec, DisplayUtils.dpToPxDefault(240.0F));
        // rowWidth starts at -spacing so the first child adds no leading gap: widths of 120 and
        // 100 give 120, then 225.
        int rowHeight = 0, rows = 0, rowWidth = -spacing;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View currentView = getChildAt(i);
            if (currentView.getVisibility() == View.GONE) {
                continue;
            }

            currentView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            rowHeight = Math.max(rowHeight, currentView.getMeasuredHeight());
            rowWidth += currentView.getMeasuredWidth() + spacing;
            // On overflow, the finished row's height is added and the current child opens the next
            // row.
            if (rowWidth > maxWidth) {
                rows += rowHeight;
                rowHeight = currentView.getMeasuredHeight();
                rowWidth = currentView.getMeasuredWidth();
            }
        }

        // Example: with maxWidth 200 and children of 120x40 and 100x30, the width reaches 225, so
        // rows becomes 40 and rowHeight 30, giving a height of 40 + 30 + 5 = 75.
        int height = rows + rowHeight + spacing;

        setMeasuredDimension(maxWidth, height);
    }

    // EXACTLY uses the spec size, AT_MOST the smaller of spec size and default
    private int measureWidth(int sizeWidthMeasureSpec, int defaultSize) {
        // UNSPECIFIED matches neither branch and keeps the default.
        int mode = View.MeasureSpec.getMode(sizeWidthMeasureSpec);
        int size = View.MeasureSpec.getSize(sizeWidthMeasureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            defaultSize = size;
        } else if (mode == View.MeasureSpec.AT_MOST) {
            defaultSize = Math.min(size, defaultSize);
        }
        return defaultSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rowItemCount = 0;
        int lastIndex = -1;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View currentView = getChildAt(i);
            if (currentView.getVisibility() == View.GONE) {
                continue;
            }

            // The first visible child resets the cursors; each later child moves past the previous
            // visible child plus the spacing.
            if (lastIndex != -1) {
                View lastView = getChildAt(lastIndex);
                cursorX += lastView.getMeasuredWidth() + spacing;
            } else {
                cursorX = 0;
                cursorY = 0;
                rowHeight = currentView.getMeasuredHeight();
            }

            rowRight = cursorX + currentView.getMeasuredWidth();

            // On overflow, the rowItemCount children before i are re-laid as a centered row before
            // the cursor moves down by that row's height.
            if (rowRight > maxWidth) {
                layoutRow(rowItemCount, i);
                rowItemCount = 0;
                cursorY += rowHeight;
                cursorX = 0;
                rowRight = currentView.getMeasuredWidth();
                rowHeight = currentView.getMeasuredHeight();
            } else {
                rowHeight = Math.max(rowHeight, currentView.getMeasuredHeight());
            }

            // Provisional top-aligned placement, which layoutRow replaces once the row is
            // complete.
            currentView.layout(cursorX, cursorY, rowRight, cursorY + currentView.getMeasuredHeight());
            rowItemCount++;
            lastIndex = i;
        }

        //layout the last row
        cursorX = rowRight + spacing;

        // The final row is made of the last rowItemCount children before getChildCount().
        layoutRow(rowItemCount, getChildCount());
    }

    /**
     * Re-lays the itemCount children ending just before index at cursorY, centering each in
     * rowHeight; for example, a 30px child in a 40px row gets a 5px offset. It leaves cursorX past
     * the row and rowRight at the last child's right edge.
     */
    private void layoutRow(int itemCount, int index) {
        cursorX = 0;

        // Counting down takes the children in order, from index - itemCount to index - 1.
        for (int i = itemCount; i > 0; i--) {
            View childView = getChildAt(index - i);
            rowRight = cursorX + childView.getMeasuredWidth();

            int offsetY = 0;
            if (childView.getMeasuredHeight() != rowHeight) {
                offsetY = (rowHeight - childView.getMeasuredHeight()) / 2;
            }

            childView.layout(cursorX, cursorY + offsetY, rowRight, cursorY + offsetY + childView.getMeasuredHeight());
            cursorX += childView.getMeasuredWidth() + spacing;
        }
    }
}
