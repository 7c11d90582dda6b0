package com.brimevex.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: children are placed left to right and wrap to a new line when the next one does not
 * fit. Children keep their own size and margins; the horizontal space goes between two children
 * of a line and the vertical space between two lines.
 */
public class QPFlowLayout extends ViewGroup {

    private int mHorizontalSpace;
    private int mVerticalSpace;
    /**
     * Lines shown at most; 0 shows all. Children on later lines are not laid out.
     */
    protected int maxLines;

    public QPFlowLayout(Context context) {
        super(context);
    }

    public QPFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QPFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getmHorizontalSpace() {
        return mHorizontalSpace;
    }

    /**
     * @param horizontalSpace px between two children of a line
     * @param verticalSpace   px between two lines
     */
    public void setSpacing(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        requestLayout();
    }

    public void setItemSpacing(int horizontalSpace, int verticalSpace) {
        setSpacing(horizontalSpace, verticalSpace);
    }

    public void setChildSpacing(int horizontalSpace, int verticalSpace) {
        setSpacing(horizontalSpace, verticalSpace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int totalHeight = 0;
        int lines = 0;
        boolean stopped = false;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + mHorizontalSpace + childWidth > available) {
                // Wrap: close the current line.
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight;
                lines++;
                if (maxLines > 0 && lines >= maxLines) {
                    stopped = true;
                    break;
                }
                totalHeight += mVerticalSpace;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? mHorizontalSpace : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        if (!stopped) {
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
            totalHeight += lineHeight;
        }

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : maxLineWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        boolean hidden = false;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!hidden && x > getPaddingLeft() && x - getPaddingLeft() + childWidth > available) {
                lines++;
                if (maxLines > 0 && lines >= maxLines) {
                    hidden = true;
                } else {
                    x = getPaddingLeft();
                    y += lineHeight + mVerticalSpace;
                    lineHeight = 0;
                }
            }
            if (hidden) {
                // Past the line limit: laid out empty so it draws nothing.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth + mHorizontalSpace;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
