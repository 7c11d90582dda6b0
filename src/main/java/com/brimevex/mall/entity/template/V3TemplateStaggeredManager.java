package com.brimevex.mall.entity.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.brimevex.mall.business.common.view.recycleView.MTStaggeredGridLayoutManger;

/**
 * Staggered grid of the V3 home list. It also records how deep the user got: the highest
 * position laid out (1-based) since the last {@link #clean()}, reported as the page depth.
 */
public class V3TemplateStaggeredManager extends MTStaggeredGridLayoutManger {

    private int maxDepth;

    public V3TemplateStaggeredManager(Context context, int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void layoutDecoratedWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
        super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        int position = getPosition(child);
        if (position + 1 > maxDepth) {
            maxDepth = position + 1;
        }
    }

    public int getMaxDepth() {
        return maxDepth;
    }

    /** Starts counting again, e.g. for a new page view after a refresh. */
    public void clean() {
        maxDepth = 0;
    }
}
