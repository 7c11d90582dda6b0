/*
 * Shows a back-to-top view once a RecyclerView has scrolled far enough, and scrolls the list back
 * to its start when that view is clicked. The constructor hides the view, attaches a
 * BackTopOnScrollListener and sets the click handler. The listener sums vertical deltas into
 * scrollY and toggles the view's visibility. backToTop first notifies an optional
 * OnBackToTopListener, then reads the first visible position from the layout manager. scrollToTop
 * then chooses an instant jump, a direct smooth scroll, or a jump to about 1.5 screens from the
 * top followed by a smooth scroll.
 */
package com.obvelia.base.helper;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.brimevex.mall.utils.DisplayUtils;

/**
 * @Description: RecyclerView回到顶部
 */
public class RecyclerBackTopHelper {
    private RecyclerView recyclerView;
    private View backTopView;
    private boolean smoothScroll;
    private BackTopOnScrollListener scrollListener;

    private RecyclerBackTopHelper(@NonNull View backTopView, @NonNull RecyclerView recyclerView,
                                  boolean smoothScroll) {
        this.backTopView = backTopView;
        this.recyclerView = recyclerView;
        this.smoothScroll = smoothScroll;
        setUpView();
    }

    /**
     * A negative position means the layout manager was not recognized or reported none visible, so
     * the list jumps at once. Positions up to the threshold are close enough to smooth-scroll all
     * the way.
     */
    private void scrollToTop(RecyclerView mRecyclerView, int firstVisibleItem, int threshold, boolean hasAnimation) {
        if (firstVisibleItem < 0) {
            mRecyclerView.scrollToPosition(0);
        } else if (firstVisibleItem <= threshold) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            if (hasAnimation) {
                // 滚动距离过大时先跳到离顶部约1.5屏的位置，再平滑滚动
                final int velocityY = (int) (DisplayUtils.getScreenHeight(null) * 1.5);
                int accOffset = 0;
                // The jump applies only when the summed offset exceeds 1.5 screens. Example:
                // screen height 1920 gives velocityY 2880. With scrollY 10000, accOffset is -7120,
                // which moves the list up 7120 px and leaves about 2880 px for the smooth scroll.
                if (scrollListener != null && scrollListener.scrollY > velocityY) {
                    accOffset = velocityY - scrollListener.scrollY;
                }
                if (accOffset != 0) {
                    mRecyclerView.scrollBy(0, accOffset);
                }
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                // reset zeroes the summed offset and hides the view right away after the jump.
                mRecyclerView.scrollToPosition(0);
                if (scrollListener != null) {
                    scrollListener.reset();
                }
            }
        }
    }

    public void backToTop(RecyclerView back2TopRv, boolean hasAnimation) {
        if (back2TopRv == null) {
            return;
        }
        // The listener is called before any position is read or any scrolling starts.
        if (this.backToTopListener != null) {
            this.backToTopListener.onBackToTop();
        }
        try {
            RecyclerView.LayoutManager lm = back2TopRv.getLayoutManager();
            int firstVisibleItem = -1;
            // Both linear branches call the same method. Any other layout manager leaves -1, which
            // later forces an instant jump.
            if (lm instanceof GridLayoutManager) {
                firstVisibleItem = ((GridLayoutManager) lm).findFirstVisibleItemPosition();
            } else if (lm instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                // Only the first span's position is used. A null or empty array falls back to 0,
                // which counts as within the threshold, so the list smooth-scrolls.
                int[] into = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
                if (into != null && into.length >= 1) {
                    firstVisibleItem = into[0];
                } else {
                    firstVisibleItem = 0;
                }
            }
            // 22 is the item threshold: positions 0 to 22 smooth-scroll straight to the top.
            scrollToTop(back2TopRv, firstVisibleItem, 22, hasAnimation);
        } catch (Exception e) {
            // If anything throws, the method falls back to an instant jump to position 0.
            e.printStackTrace();
            if (back2TopRv != null) {
                back2TopRv.scrollToPosition(0);
            }
        }
    }


    /**
     * Both entry points use the helper's own list and its smoothScroll flag, which decides
     * hasAnimation.
     */
    public void backToTopClicked() {
        backToTop(recyclerView, smoothScroll);
    }

    public void backToTop() {
        backToTop(recyclerView, smoothScroll);
    }

    /**
     * Runs from the constructor. The view starts hidden, and the listener is stored so scrollToTop
     * can read its scrollY.
     */
    private void setUpView() {
        backTopView.setVisibility(View.GONE);
        scrollListener = new BackTopOnScrollListener(backTopView);
        recyclerView.addOnScrollListener(scrollListener);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTopClicked();
            }
        });
    }

    public static RecyclerBackTopHelper create(View backTopView, RecyclerView recyclerView,
                                               boolean smoothScroll) {
        return new RecyclerBackTopHelper(backTopView, recyclerView, smoothScroll);
    }

    /**
     * Without a flag, smoothScroll is false, so long distances jump instantly. attach and bind
     * simply delegate to these factories.
     */
    public static RecyclerBackTopHelper create(View backTopView, RecyclerView recyclerView) {
        return new RecyclerBackTopHelper(backTopView, recyclerView, false);
    }

    public static RecyclerBackTopHelper attach(View backTopView, RecyclerView recyclerView,
                                               boolean smoothScroll) {
        return create(backTopView, recyclerView, smoothScroll);
    }

    public static RecyclerBackTopHelper bind(View backTopView, RecyclerView recyclerView) {
        return create(backTopView, recyclerView);
    }


    /**
     * This tracks the vertical offset by summing dy. The sum can drift, and it is reset when
     * scrolling stops at the very top or when the helper jumps there without smooth scrolling.
     */
    public static class BackTopOnScrollListener extends RecyclerView.OnScrollListener {
        View backTopView;
        /**
         * Public so scrollToTop can read it. A positive dy scrolls further down the content, so
         * larger values mean farther from the top.
         */
        public int scrollY = 0;

        public BackTopOnScrollListener(View backTopView) {
            this.backTopView = backTopView;
        }

        private void reset() {
            scrollY = 0;
            backTopView.setVisibility(View.GONE);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateVisibility();
            // Once scrolling settles and the list cannot scroll up any further, it is at the top,
            // and the summed offset is cleared.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!recyclerView.canScrollVertically(-1)) {
                    //滚动完成恰好滚动到顶部
                    reset();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollY += dy;
            updateVisibility();
        }

        private void updateVisibility() {
            // The threshold is 800 px: a scrollY of 799 hides the view and 800 shows it.
            if (scrollY < 800) {
                backTopView.setVisibility(View.GONE);
            } else {
                backTopView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Optional, and null by default. backToTop checks for null before calling it.
     */
    private OnBackToTopListener backToTopListener;

    public void setBackToTopListener(OnBackToTopListener backToTopListener) {
        this.backToTopListener = backToTopListener;
    }

    public interface OnBackToTopListener {
        void onBackToTop();
    }

    /**
     * Adds no methods. setBackTopListener writes the same field, so whichever setter runs last
     * wins.
     */
    public interface BackTopListener extends OnBackToTopListener {
    }

    public void setBackTopListener(BackTopListener backTopListener) {
        setBackToTopListener(backTopListener);
    }
}
