package com.brimevex.mall.view.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrato.libs.indicator.SimpleIndicator;

import java.util.List;

/**
 * Wraps the home list. While the list's tab strip row has scrolled above the top, a copy of the
 * strip stays pinned at the top of this wrapper; the goods pager under the strip is sized so that
 * it exactly fills the wrapper below that pinned copy. It also reports changes of the list's
 * first visible position.
 */
public class StickyTabRecyclerViewWrapper extends FrameLayout {

    public interface OnFirstVisibleItemChangeListener {
        void onFirstVisibleItemChange(int oldPosition, int newPosition);
    }

    private RecyclerView recyclerView;
    private SimpleIndicator stickyIndicator;
    private ViewPager viewPager;
    private OnFirstVisibleItemChangeListener listener;
    /**
     * Adapter position of the tab strip row; -1 when the list has none.
     */
    private int stickyPosition = -1;
    private int firstVisiblePosition = -1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            onListScrolled();
        }
    };

    public StickyTabRecyclerViewWrapper(@NonNull Context context) {
        super(context);
    }

    public StickyTabRecyclerViewWrapper(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyTabRecyclerViewWrapper(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFirstVisibleItemChangeListener(OnFirstVisibleItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isAttachedToWindow()) {
            attachList();
        }
    }

    private void attachList() {
        if (recyclerView != null) return;
        recyclerView = findList(this);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) return (RecyclerView) child;
            if (child instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The tabs of the list's strip; the pinned copy shows the same ones.
     */
    public void setIndicatorData(List<SimpleIndicator.Tab> tabs) {
        if (stickyIndicator == null) {
            stickyIndicator = new SimpleIndicator(getContext());
            stickyIndicator.setBackgroundColor(0xfffafafa);
            stickyIndicator.setVisibility(GONE);
            addView(stickyIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        stickyIndicator.setIndicatorData(tabs);
        updateSticky();
    }

    /**
     * The strip row of the list is at position; indicator is that row's own strip, whose height
     * the pinned copy takes.
     */
    public void setViewPosition(SimpleIndicator indicator, int position) {
        stickyPosition = position;
        if (stickyIndicator != null && indicator != null && indicator.getHeight() > 0) {
            ViewGroup.LayoutParams lp = stickyIndicator.getLayoutParams();
            if (lp != null && lp.height != indicator.getHeight()) {
                lp.height = indicator.getHeight();
                stickyIndicator.setLayoutParams(lp);
            }
        }
        updateSticky();
    }

    /**
     * The goods pager under the strip.
     */
    public void setViewPagerItem(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Height for the goods pager: the wrapper's height less the pinned strip.
     */
    public int getRecommendVPHeight() {
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        int stripHeight = 0;
        if (stickyIndicator != null) {
            stripHeight = stickyIndicator.getHeight() > 0 ? stickyIndicator.getHeight()
                    : Math.max(0, stickyIndicator.getLayoutParams().height);
        }
        return Math.max(0, height - stripHeight);
    }

    /**
     * The list is being reloaded: forgets the strip and the pager.
     */
    public void reset() {
        stickyPosition = -1;
        viewPager = null;
        if (stickyIndicator != null) {
            stickyIndicator.setVisibility(GONE);
        }
    }

    private void onListScrolled() {
        int first = findFirstVisiblePosition();
        if (first != firstVisiblePosition) {
            int old = firstVisiblePosition;
            firstVisiblePosition = first;
            if (listener != null) {
                listener.onFirstVisibleItemChange(old, first);
            }
        }
        updateSticky();
    }

    private int findFirstVisiblePosition() {
        if (recyclerView == null) return -1;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            int min = -1;
            for (int p : first) {
                if (p != RecyclerView.NO_POSITION && (min < 0 || p < min)) min = p;
            }
            return min;
        }
        return -1;
    }

    /**
     * Pinned once the strip row is above the first visible row.
     */
    private void updateSticky() {
        if (stickyIndicator == null) return;
        boolean pinned = stickyPosition >= 0 && firstVisiblePosition > stickyPosition;
        stickyIndicator.setVisibility(pinned ? VISIBLE : GONE);
        if (pinned) {
            stickyIndicator.bringToFront();
        }
    }
}
