package com.brimevex.mall.view.nested_recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Outer list whose last row is a NestedScrollChild (a pager of lists). Once this list has scrolled
 * to its end, vertical drags go to the child's list; a downward drag goes to the child until its
 * list is back at its top, and only then scrolls this list.
 */
public class ParentRecyclerView extends RecyclerView {

    private float downY;

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            return super.onInterceptTouchEvent(e);
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            NestedScrollChild child = findChild();
            if (child != null && !canScrollVertically(1)) {
                float dy = e.getY() - downY;
                // Up: this list is at its end, the child scrolls. Down: the child first returns
                // to its top.
                if (dy < 0 || child.canScrollDown()) {
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * The nested child when it is the last row on screen.
     */
    private NestedScrollChild findChild() {
        int count = getChildCount();
        if (count == 0) return null;
        View last = getChildAt(count - 1);
        return last instanceof NestedScrollChild ? (NestedScrollChild) last : null;
    }
}
