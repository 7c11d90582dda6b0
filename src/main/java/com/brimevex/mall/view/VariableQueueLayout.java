/*
 * Places its visible children in rows of queueCount columns, and each row is as tall as its
 * tallest child. onMeasure fills the rows list, and onLayout walks that list and then clears it. A
 * layout pass therefore depends on a measure pass just before it. Line and child spacing and the
 * column count are set through setters, and each setter requests a new layout.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VariableQueueLayout extends FrameLayout {
    private int queueCount = 2;
    private int lineSpace = 0;
    private int childSpace = 0;
    /**
     * Built by onMeasure and emptied by onLayout.
     */
    private ArrayList<Row> rows = new ArrayList<>();

    public VariableQueueLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VariableQueueLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rows.clear();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The column width used for measuring. For example, width 1000, padding 20 on each side, 2
        // columns and childSpace 10 give 480-10=470. The AT_MOST spec lets a child be narrower
        // than that.
        int width = (widthSize - getPaddingLeft() - getPaddingRight()) / queueCount - childSpace;

        int count = getChildCount();
        int nowH = 0;
        int sumHeight = 0;
        Row row = new Row();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);

            // FrameLayout gives its children FrameLayout.LayoutParams, which extend
            // MarginLayoutParams, so the cast holds for children it creates params for.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            // A full row is closed and its height added to the total, and this child starts the
            // new row with its own height. For example, with 2 columns, heights 50, 80 and 60 give
            // rows of 80 and 60, a total of 140.
            if (row.children.size() == queueCount) {
                rows.add(row);
                row = new Row();
                sumHeight += nowH;

            } else {
                childHeight = Math.max(nowH, childHeight);
            }
            row.children.add(child);

            row.height = childHeight;
            nowH = childHeight;
        }
        // the last row is kept even when the trailing children are gone
        if (!row.children.isEmpty()) {
            // The loop only closes full rows, so the last row, full or partial, is added here.
            rows.add(row);
            sumHeight += row.height;
        }
        // lineSpace is added once per row, including after the last row. The width takes the spec
        // size whatever its mode.
        setMeasuredDimension(widthSize, sumHeight + lineSpace * rows.size() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child;
        // The column step in layout is the measured width divided by queueCount, ignoring padding
        // and childSpace. Only the first column starts at paddingLeft.
        int childWidth = getMeasuredWidth() / queueCount;
        int l, c, t, b;
        int rowCount = rows.size();
        int offsetTop = getPaddingTop();

        for (int i = 0; i < rowCount; i++) {
            Row row = rows.get(i);
            List<View> childs = row.children;

            for (int j = 0; j < childs.size(); j++) {
                child = childs.get(j);

                if (child == null || child.getVisibility() == View.GONE) continue;

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                l = j * childWidth;
                //第一个布局需要重新定位l的起点
                if (j == 0) {
                    l = getPaddingLeft();
                }
                l = l + lp.leftMargin;
                c = l + child.getMeasuredWidth();
                t = offsetTop + lp.topMargin;
                b = t + child.getMeasuredHeight();

                child.layout(l, t, c, b);
            }
            // The next row starts below this row's tallest child plus lineSpace.
            offsetTop = offsetTop + row.height + lineSpace;
        }

        // With the rows cleared, a layout pass that is not preceded by a measure pass places no
        // children.
        rows.clear();
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
        requestLayout();
    }

    public void setChildSpace(int childSpace) {
        this.childSpace = childSpace;
        requestLayout();
    }

    /**
     * queueCount must be positive. Zero makes the divisions in onMeasure and onLayout throw
     * ArithmeticException.
     */
    public void setQueues(int queueCount) {
        this.queueCount = queueCount;
        requestLayout();
    }

    /**
     * Holds one row's children in order, and its height is the tallest child's height including
     * vertical margins.
     */
    class Row {
        List<View> children = new ArrayList<>();
        int height;
    }
}
