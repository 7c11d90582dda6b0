/*
 * Arranges children left to right in rows that wrap at the available width, with itemSpace between
 * items and lineSpace between rows, and can limit how many rows are shown. onMeasure calls
 * layoutLines, which measures every child, groups them into LineInfo rows in lineDesArray and
 * stores each child's bounds as a Rect in its tag. onLayout then reads those rows and tags, places
 * the children and clears the array, so each layout pass relies on the measure before it. With a
 * collapsed row limit and an ExpandedViewListener, one row is narrowed by expandedViewWidth and
 * the listener learns where the last shown child ends.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.app.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流式布局
 */

public class MTFlowLayout extends ViewGroup {

    public int getmMaxShowRow() {
        return maxShowRow;
    }

    /**
     * Sets the limit used now and the collapsed limit that toggleExpanded returns to; 0 means
     * every row and leaves collapse handling off, since that needs a nonzero collapsedMaxRow.
     */
    public void setmMaxShowRow(int maxShowRow) {
        this.maxShowRow = maxShowRow;
        this.collapsedMaxRow = maxShowRow;
        invalidate();
        requestLayout();
    }

    /**
     * Alternates between every row (0) and collapsedMaxRow; if that is 0, both sides show every
     * row.
     */
    public void toggleExpanded() {
        if (expanded) {
            maxShowRow = collapsedMaxRow;
            expanded = false;
        } else {
            maxShowRow = 0;//显示全部
            expanded = true;
        }
        invalidate();
        requestLayout();
    }

    //最大显示行数
    private int maxShowRow = 0;

    /**
     * Only setmMaxShowRow sets it, so a maxShowRow attribute alone leaves it 0.
     */
    private int collapsedMaxRow = 0;

    public float getmItemSpace() {
        return itemSpace;
    }

    public void setmItemSpace(float itemSpace) {
        this.itemSpace = itemSpace;
        invalidate();
        requestLayout();
    }

    public float getmLineSpace() {
        return lineSpace;
    }

    public void setmLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        invalidate();
        requestLayout();
    }

    //每个item的间距
    private float itemSpace = 0;

    //每行的间距
    private float lineSpace = 0;

    //记录原本的高度
    private int measuredHeight;

    //记录原本的宽度
    private int measuredWidth;

    public int getmSelectedMax() {
        return selectedMax;
    }

    public void setmSelectedMax(int selectedMax) {
        this.selectedMax = selectedMax;
    }

    //最大的可选数目
    protected int selectedMax = -1;

    //行集合
    private volatile SparseArray<LineInfo> lineDesArray = new SparseArray<>();

    public MTFlowLayout(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public MTFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.MTFlowLayout);
        maxShowRow = a.getInt(AppResources.styleable.MTFlowLayout_maxShowRow, 0);
        // getDimension returns the default unchanged, so both spacings default to 15 pixels.
        itemSpace = a.getDimension(AppResources.styleable.MTFlowLayout_itemSpace, 15);
        lineSpace = a.getDimension(AppResources.styleable.MTFlowLayout_lineSpace, 15);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取measureSpec中的mode和size
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 测量出所有孩子子控件，为自身的控件做宽高定义
        Map<String, Integer> wh = layoutLines(sizeWidth, widthMeasureSpec, heightMeasureSpec);
        // Each side keeps the spec size unless its layout param is wrap_content, in which case
        // layoutLines' totals are used, plus lineSpace between rows for the height.
        measuredWidth = sizeWidth;
        measuredHeight = sizeHeight;
        // 定义自身控件的宽件
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            measuredWidth = wh.get("allChildWidth");
        }
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            measuredHeight = wh.get("allChildHeight");
            int lineSize = lineDesArray.size();
            if (lineSize > 1) {
                measuredHeight += lineSpace * (lineSize - 1);
            }
        }


        // A nonzero limit replaces the height in any mode: rows of 40, 40 and 50 px with limit 2,
        // lineSpace 15 and padding 10 top and bottom give 10 + 40 + 40 + 10 + 15 = 115.
        if (maxShowRow != 0 && lineDesArray != null && lineDesArray.size() > 0) {
            measuredHeight = getPaddingTop();
            int showrowcount = Math.min(lineDesArray.size(), maxShowRow);
            for (int i = 0; i < showrowcount; i++) {
                measuredHeight = measuredHeight + lineDesArray.get(i).lineHeight;
            }

            measuredHeight += getPaddingBottom();

            if (showrowcount > 1) {
                measuredHeight += lineSpace * (showrowcount - 1);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Width kept free for the expand control on the row that layoutLines narrows.
     */
    private int expandedViewWidth = 0;

    /**
     * 测量并布局所有的行
     */
    private Map<String, Integer> layoutLines(int widthSize, int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each child with this layout's own specs and places it after the previous one; a
        // child that would end past widthSize minus paddingRight opens a new row unless the
        // current row is empty, so an over-wide child sits alone. With width 300, no padding,
        // itemSpace 15 and children 100 wide, the first spans 0 to 100, the second 115 to 215, and
        // the third would end at 330, so it opens row 1.
        LineInfo li;
        int sizeModeWidth = MeasureSpec.getMode(widthMeasureSpec);

        getLineDesArray().clear();

        // 控件横向占位置
        int cLeft = getPaddingLeft();
        // 控件纵向的占位置
        int cTop = getPaddingTop();
        // 当前所在的路径索引
        int pathIndex = 0;
        // 当前路径的高度
        int lineHeight = 0;
        li = new LineInfo();
        // 遍历布局所有的子控件
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            // 使用 用户提供提供的布局类型
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // 获取子控件的宽高（不含margin）
            int cWidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();
            // 获取提供的布局类型
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int allChildWidthMargin = params.leftMargin + params.rightMargin;
            int allChildHeightMargin = params.topMargin + params.bottomMargin;
            //宽高的合（包含margin)
            int allCWidth = cWidth + allChildWidthMargin;
            int allCHeight = cHeight + allChildHeightMargin;

            // 当前控件的宽度大于宽控件，需要换行
            if (!li.views.isEmpty() && cLeft + allCWidth > (widthSize - this.getPaddingRight())) {
                // 保存当前行的信息
                getLineDesArray().put(pathIndex, li);
                li = new LineInfo();
                cLeft = getPaddingLeft();
                // The new row starts below the tallest child of the previous one, and its height
                // starts from this child.
                cTop = cTop + lineHeight;
                lineHeight = allCHeight;
                pathIndex++;
            } else {
                // 取当前行的最大高度
                lineHeight = Math.max(lineHeight, allCHeight);
            }

            // 存储子view的布局信息
            Rect childbound = new Rect(cLeft + params.leftMargin, cTop + params.topMargin, cLeft + allCWidth - params.rightMargin, cTop + allCHeight - params.bottomMargin);
            // A new Rect per measure holds the bounds inside the margins, without lineSpace;
            // onLayout shifts it once, which works because each measure replaces it.
            childView.setTag(childbound);
            cLeft += allCWidth;

            //记录当前行中含有的所有控件信息
            li.lineHeight = lineHeight;
            li.lineRight = cLeft;
            li.views.add(childView);
            // itemSpace follows every child, even the last in a row, so the width result subtracts
            // it once.
            cLeft = (int) (cLeft + itemSpace);
            // 最后一个子控件时保存当前行
            if (i == getChildCount() - 1) {
                getLineDesArray().put(pathIndex, li);
            }
        }

        /*
         * 如果需要收起展开并且控件有被隐藏，为展开按钮留出宽度，重新排列该行
         */
        if (collapsedMaxRow != 0 && expandedViewListener != null) {
            if (getLineDesArray().size() > collapsedMaxRow) {

                LineInfo henglineInfo = null;

                List<View> henghangviews = new ArrayList<View>();

                if (expanded) {
                    henglineInfo = getLineDesArray().get(pathIndex);
                    if (henglineInfo != null) {
                        henghangviews = getLineDesArray().get(pathIndex).views;
                    }
                } else {
                    henglineInfo = getLineDesArray().get(collapsedMaxRow - 1);
                    if (henglineInfo != null) {
                        henghangviews = getLineDesArray().get(collapsedMaxRow - 1).views;
                    }
                }

                // 控件横向占位置
                int hLeft = getPaddingLeft();

                if (henglineInfo != null && henghangviews != null && henghangviews.size() > 0) {

                    for (int hi = 0; hi < henghangviews.size(); hi++) {
                        View childView = henghangviews.get(hi);
                        if (childView != null) {
                            // 使用 用户提供提供的布局类型
                            measureChild(childView, MeasureSpec.makeMeasureSpec(widthSize - expandedViewWidth, sizeModeWidth), heightMeasureSpec);
                            // 获取子控件的宽高（不含margin）
                            int cWidth = childView.getMeasuredWidth();
                            int cHeight = childView.getMeasuredHeight();
                            // 获取提供的布局类型
                            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
                            int allChildWidthMargin = params.leftMargin + params.rightMargin;
                            int allChildHeightMargin = params.topMargin + params.bottomMargin;
                            //宽高的合（包含margin)
                            int allCWidth = cWidth + allChildWidthMargin;
                            int allCHeight = cHeight + allChildHeightMargin;
                            hLeft += allCWidth;

                            Rect childbound = (Rect) childView.getTag();
                            if (childbound != null) {
                                childbound.left = hLeft - allCWidth + params.leftMargin;
                                childbound.right = hLeft - params.rightMargin;
                            }

                            childView.setTag(childbound);
                            //修改最右视图的位置
                            henglineInfo.lineRight = hLeft;
                            hLeft = (int) (hLeft + itemSpace);
                        }
                    }
                }
            }
        }

        // 返回当前的子控件的宽高
        Map<String, Integer> allChildW = new HashMap<>();
        // One row reports its own width, the last cLeft minus the trailing itemSpace, which counts
        // paddingLeft but not paddingRight; several rows report widthSize. Height is the last
        // row's bottom plus paddingBottom, with lineSpace left to onMeasure.
        if (pathIndex == 0) {
            allChildW.put("allChildWidth", (int) (cLeft - itemSpace));
        } else {
            allChildW.put("allChildWidth", widthSize);
        }
        allChildW.put("allChildHeight", cTop + lineHeight + this.getPaddingBottom());
        return allChildW;
    }

    /**
     * Places rows up to maxShowRow, or all rows when it is 0 or negative; children of later rows
     * are neither laid out nor set VISIBLE here. Each Rect moves down by lineSpace times its row
     * index, so row 2 drops by 2 × lineSpace.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int showRowCount = 0;
        if (maxShowRow > 0) {
            showRowCount = Math.min(getLineDesArray().size(), maxShowRow);
        } else {
            showRowCount = getLineDesArray().size();
        }
        int childoutIndex = 0;
        int myallLineSize = getLineDesArray().size();
        for (int index = 0; index < showRowCount; index++) {
            LineInfo li = getLineDesArray().get(index);
            List<View> lineViews = li.views;
            int cCount = lineViews.size();
            for (int i = 0; i < cCount; i++) {
                View cView = lineViews.get(i);
                Rect rect = (Rect) cView.getTag();
                rect.top = (int) (rect.top + lineSpace * index);
                rect.bottom = (int) (rect.bottom + lineSpace * index);
                cView.layout(rect.left, rect.top, rect.right, rect.bottom);
                cView.setVisibility(VISIBLE);
                // childoutIndex counts placed children across rows from 0, in child order.
                if (childLayoutListener != null) {
                    childLayoutListener.onChildLayout(childoutIndex);
                }
                childoutIndex++;
                // After the last child of the last shown row, the listener gets that child's right
                // edge and shifted top, so it can place the expand control beside it.
                if ((index + 1) == showRowCount && i == cCount - 1) {
                    if (collapsedMaxRow != 0 && expandedViewListener != null) {
                        //显示更多
                        if (myallLineSize > collapsedMaxRow) {
                            expandedViewListener.onExpandedViewLayout(rect.right, rect.top, expanded);
                        }
                    }
                }
            }
        }
        // A layout with no fresh measure before it therefore finds no rows and places nothing.
        getLineDesArray().clear();
    }

    /**
     * Recreates the array lazily because onDetachedFromWindow sets it to null.
     */
    public synchronized SparseArray<LineInfo> getLineDesArray() {
        if (lineDesArray == null) {
            lineDesArray = new SparseArray<>();
        }
        return lineDesArray;
    }

    /**
     * False at start and flipped only by toggleExpanded; it picks which row layoutLines narrows
     * and is passed to the listener.
     */
    private boolean expanded;

    @Override
    protected void onDetachedFromWindow() {
        // The array is null while detached and is recreated on attach or on next use.
        lineDesArray.clear();
        lineDesArray = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        if (lineDesArray == null) {
            lineDesArray = new SparseArray<>();
        }
        super.onAttachedToWindow();
    }

    /**
     * 生成MarginLayoutParams属性
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * One row: the tallest child height with margins, the right edge of its last child, and its
     * children in order.
     */
    public class LineInfo {
        /* 每行的最大高度 */
        int lineHeight;
        /* 行中最右边控件的right值 */
        int lineRight;
        /* 每行所有控件的集合 */
        List<View> views = new ArrayList<View>();
    }


    public interface ChildLayoutListener {
        void onChildLayout(int childindex);
    }

    private ChildLayoutListener childLayoutListener;

    public void setChildLayoutListener(ChildLayoutListener listener) {
        this.childLayoutListener = listener;
    }

    public interface ExpandedViewListener {
        void onExpandedViewLayout(int right, int top, boolean expanded);
    }

    private ExpandedViewListener expandedViewListener;

    /**
     * No layout is requested, so the listener is first used on the next measure and layout pass.
     */
    public void setExpandedViewLayout(ExpandedViewListener listener) {
        this.expandedViewListener = listener;
        invalidate();
    }

    public void setExpandedViewWidth(int witdth) {
        this.expandedViewWidth = witdth;
        invalidate();
        requestLayout();
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Rejecting other params makes addView convert them via generateLayoutParams(LayoutParams),
     * which the MarginLayoutParams casts in layoutLines depend on.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
