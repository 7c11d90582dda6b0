/*
 * A horizontal row that, when it has exactly four children, hides the third and fourth together if
 * the children don't all fit in the available width. For example, with 300px of space and children
 * 100, 100, 80 and 50 wide, 20px remain after the third child and -30px after the fourth, so
 * children 2 and 3 are set to GONE. Each measure pass first shows them again, so they come back
 * when space grows.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LimitLinearLayout extends LinearLayout {

    /**
     * Records that the last pass hid children 2 and 3, so the next pass shows them again before it
     * measures.
     */
    private boolean mHidLast;

    public LimitLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        width = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if(count == 4){
            if (mHidLast) {
                mHidLast = false;
                getChildAt(2).setVisibility(VISIBLE);
                getChildAt(3).setVisibility(VISIBLE);
            }
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // GONE children are skipped; children hidden here are made visible again before
                // the next pass.
                if (child.getVisibility() != View.GONE) {
                    // Once the remaining width is negative, later children are no longer measured
                    // or subtracted.
                    if(width >=0){
                        measureChild(child, widthMeasureSpec, heightMeasureSpec);
                        width = width-child.getMeasuredWidth() - lp.leftMargin - lp.rightMargin;
                    }
                    // Children 0 and 1 are never hidden. An overflow they cause alone is handled
                    // when index 2 is reached, and then both optional children are removed.
                    if (i >= 2 && width < 0) {
                        getChildAt(2).setVisibility(GONE);
                        getChildAt(3).setVisibility(GONE);
                        mHidLast = true;
                        break;
                    }
                    child.setVisibility(View.VISIBLE);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
