package com.brimevex.mall.store.ui;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Collapses the shop page header as the current page's list scrolls. Scrolling up first moves
 * the header up until the shop info block is gone (the tab row then sits under the top bar), and
 * only then lets the list scroll; scrolling down lets the list reach its top first and then brings
 * the header back. Meanwhile the title bar's background and content fade in and the shop info
 * fades out.
 */
public class ConsumerDelegate extends com.brimevex.mall.frgt.switcher.ConsumerDelegate {

    private DelegateBuilder views;
    private int offset;
    private int contentBaseMargin = -1;

    public void setup(DelegateBuilder builder) {
        this.views = builder;
        this.offset = 0;
        this.contentBaseMargin = -1;
        apply();
    }

    /** How far the header may move: the height of the shop info block. */
    private int maxOffset() {
        if (views == null || views.mallInfoLayout == null) {
            return 0;
        }
        return views.mallInfoLayout.getHeight();
    }

    /**
     * Takes what the header can use of a scroll step; the used part goes into consumed[1].
     */
    public void consume(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (views == null || dy == 0) {
            return;
        }
        int max = maxOffset();
        int used = 0;
        if (dy > 0 && offset < max) {
            used = Math.min(dy, max - offset);
        } else if (dy < 0 && offset > 0 && !target.canScrollVertically(-1)) {
            used = Math.max(dy, -offset);
        }
        if (used != 0) {
            offset += used;
            consumed[1] += used;
            apply();
        }
    }

    /** The header stays where the scroll left it. */
    public void onStopScroll(@NonNull View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            apply();
        }
    }

    private void apply() {
        if (views == null) {
            return;
        }
        int max = maxOffset();
        float fraction = max <= 0 ? 0f : Math.min(1f, offset / (float) max);
        if (views.headerLayout != null) {
            views.headerLayout.setTranslationY(-offset);
        }
        if (views.contentLayout != null && views.contentLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) views.contentLayout.getLayoutParams();
            if (contentBaseMargin < 0) {
                contentBaseMargin = params.topMargin;
            }
            int margin = contentBaseMargin - offset;
            if (params.topMargin != margin) {
                params.topMargin = margin;
                views.contentLayout.setLayoutParams(params);
            }
        }
        if (views.mallInfoLayout != null) {
            views.mallInfoLayout.setAlpha(1f - fraction);
        }
        if (views.titleBarBackground != null) {
            views.titleBarBackground.setAlpha(fraction);
        }
        if (views.titleBarContent != null) {
            views.titleBarContent.setAlpha(fraction);
            views.titleBarContent.setVisibility(fraction > 0f ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
