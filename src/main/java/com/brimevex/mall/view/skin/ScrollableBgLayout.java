package com.brimevex.mall.view.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Background behind a list that scrolls along with it: its content moves up by the distance the
 * list has scrolled, so a header picture stays glued to the top of the list.
 */
public class ScrollableBgLayout extends FrameLayout {

    private int scrollOffset;

    public ScrollableBgLayout(Context context) {
        super(context);
    }

    public ScrollableBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets how far the list has scrolled from its top, in px.
     */
    public void setScrollOffset(int offset) {
        scrollOffset = Math.max(0, offset);
        applyOffset();
    }

    /**
     * The list scrolled by dy px.
     */
    public void onListScrolled(int dy) {
        setScrollOffset(scrollOffset + dy);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setTranslationY(-scrollOffset);
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(-scrollOffset);
        }
    }
}
