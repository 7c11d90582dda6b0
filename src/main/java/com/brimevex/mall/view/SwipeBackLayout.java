package com.brimevex.mall.view;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The sliding pane a page's content is put in so it can be swiped away to the right (back to the
 * previous page): a blank pane below and the page as the sliding pane, with a shadow along its
 * left edge. The activity listens to the slide to finish when the pane opens.
 */
public class SwipeBackLayout extends SlidingPaneLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
