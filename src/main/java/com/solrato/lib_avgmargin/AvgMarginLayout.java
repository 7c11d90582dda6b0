/*
 * Arranges its visible children in a single horizontal row, using two passes that share the gap
 * rule in gapCount. onMeasure measures each non-GONE child and asks for their total width plus the
 * minimum gaps and padding. onLayout then adds up the same measured widths again and spreads the
 * actual free width across the gaps. Each setter stores its value (the two integer setters clamp
 * it to zero or more) and requests a layout, so a change shows on the next pass.
 */
package com.solrato.lib_avgmargin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in one row, vertically centred, with equal gaps between them. The gaps
 * share out the free width but never fall below the minimum inner margin. The first child sits
 * on the left edge only when leftToLeftOfParent is set (otherwise a gap comes first), and the last
 * on the right edge only when rightToRightOfParent is set. When wrapping its content the row is at
 * least minWidth wide.
 */
public class AvgMarginLayout extends ViewGroup {

    private int minInnerMargin;
    private int minWidth;
    private boolean leftToLeftOfParent = true;
    private boolean rightToRightOfParent = true;

    public AvgMarginLayout(Context context) {
        super(context);
    }

    public AvgMarginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvgMarginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinInnerMargin(int minInnerMargin) {
        this.minInnerMargin = Math.max(0, minInnerMargin);
        requestLayout();
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = Math.max(0, minWidth);
        requestLayout();
    }

    public void setLeftToLeftOfParent(boolean leftToLeftOfParent) {
        this.leftToLeftOfParent = leftToLeftOfParent;
        requestLayout();
    }

    public void setRightToRightOfParent(boolean rightToRightOfParent) {
        this.rightToRightOfParent = rightToRightOfParent;
        requestLayout();
    }

    /**
     * Counts one gap between each pair of neighbours, one before the first child unless it is
     * pinned left, and one after the last unless it is pinned right. For example, 3 children with
     * both flags false give 2+1+1 = 4 gaps; with both true, 2. A single child pinned on both sides
     * gets 0.
     */
    private int gapCount(int visible) {
        if (visible == 0) {
            return 0;
        }
        return visible - 1 + (leftToLeftOfParent ? 0 : 1) + (rightToRightOfParent ? 0 : 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childrenWidth = 0;
        int maxHeight = 0;
        int visible = 0;
        // An unspecified width lets wrap_content and match_parent children take their natural
        // width, so the row never squeezes a child.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative, so only a fixed pixel width passes the
            // >= 0 test and becomes an exact spec.
            int widthSpec = lp != null && lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : childWidthSpec;
            // Height uses the usual child-spec rule against this view's height minus vertical
            // padding; a child with no layout params counts as wrap_content.
            int heightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
            child.measure(widthSpec, heightSpec);
            childrenWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            visible++;
        }
        // For example, children 40+60 wide, 4 gaps, minimum margin 8 and padding 10+10 give
        // 40+60+32+20 = 152, raised to minWidth if that is larger.
        int wanted = childrenWidth + gapCount(visible) * minInnerMargin + getPaddingLeft() + getPaddingRight();
        wanted = Math.max(wanted, Math.max(minWidth, getSuggestedMinimumWidth()));
        int width = resolveSize(wanted, widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childrenWidth = 0;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                childrenWidth += child.getMeasuredWidth();
                visible++;
            }
        }
        if (visible == 0) {
            return;
        }
        int inner = r - l - getPaddingLeft() - getPaddingRight();
        int gaps = gapCount(visible);
        // For example, an inner width of 300, children totalling 100 and 4 gaps give 50 per gap.
        // With an inner width of 110 the quotient 2 is below a minimum of 8, so 8 is used and the
        // row runs past the right edge. Integer division leaves any remainder unused at the right.
        int gap = gaps == 0 ? 0 : Math.max(minInnerMargin, (inner - childrenWidth) / gaps);
        int x = getPaddingLeft() + (leftToLeftOfParent ? 0 : gap);
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Centres each child within the padded height; max(0, …) puts a child taller than that
            // space at the top padding rather than above it.
            int y = getPaddingTop() + Math.max(0, (innerHeight - ch) / 2);
            child.layout(x, y, x + cw, y + ch);
            x += cw + gap;
        }
    }
}
