/*
 * Acts as a nested-scrolling parent around a RecyclerView (childRecycler) and shares each scroll
 * step between registered listeners and a second RecyclerView (parentRecycler), which
 * updateDispatchTarget looks for inside childRecycler. onStartNestedScroll decides whether to take
 * part. onNestedPreScroll lets listeners claim distance first, in registration order, then moves
 * parentRecycler when childRecycler is at its edge and reports the total as consumed.
 * dispatchTouchEvent records whether the press began over the view holding parentRecycler, and
 * ChildScrollListener counts childRecycler's vertical travel for fling hand-off.
 */
package com.solrato.libs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ScrollDispatcherLayout extends FrameLayout implements NestedScrollingParent2 {
    /**
     * Receives the share of childRecycler's pre-scroll that this layout passes on; it is used only
     * while attached to a window.
     */
    private RecyclerView parentRecycler;
    private RecyclerView childRecycler;
    private List<NestedScrollListener> scrollListeners;
    private ConsumeListener consumeListener;

    /**
     * Both flags are recomputed at each nested-scroll start: each is true when childRecycler or
     * parentRecycler can move along that axis in either direction, and the matching hand-off step
     * in onNestedPreScroll runs only when it is set.
     */
    private boolean horizontalNested = false;
    private boolean verticalNested = false;
    /**
     * The view directly under childRecycler whose subtree holds parentRecycler; null until both
     * recyclers are set and parentRecycler is attached.
     */
    private View dispatchTarget;
    /**
     * Set on each ACTION_DOWN and kept for the rest of the gesture; a drag is handed to
     * parentRecycler only when this is true, except a downward fling past the travel threshold.
     */
    private boolean touchInTarget = false;

    /**
     * Pixels childRecycler has moved vertically since the last nested-scroll start or idle state;
     * it is signed, so moving down then up partly cancels out.
     */
    private int accumulatedScrollY = 0;
    private ChildScrollListener scrollListener = new ChildScrollListener();

    public ScrollDispatcherLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // These legacy overloads defer to FrameLayout only above KitKat and refuse otherwise; the
        // typed NestedScrollingParent2 methods below do the real work.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return super.onStartNestedScroll(child, target, axes);
        }
        return false;
    }

    @Override
    public boolean onNestedPrePerformAccessibilityAction(View view, int action, Bundle arguments) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return super.onNestedPrePerformAccessibilityAction(view, action, arguments);
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View view, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return super.onNestedFling(view, velocityX, velocityY, consumed);
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(View view, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return super.onNestedPreFling(view, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Retried lazily because parentRecycler may not have been attached when the setters ran.
        if (dispatchTarget == null) {
            updateDispatchTarget(childRecycler);
        }

        // Only the initial press decides touchInTarget, and the event is still passed on
        // unchanged.
        if ( e.getAction() == MotionEvent.ACTION_DOWN ) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            // Edges count as inside; a missing or detached view counts as outside.
            if (parentRecycler != null && parentRecycler.isAttachedToWindow()
                    && dispatchTarget != null && dispatchTarget.isAttachedToWindow()
                    && x >= dispatchTarget.getLeft()
                    && x <= dispatchTarget.getRight()
                    && y >= dispatchTarget.getTop()
                    && y <= dispatchTarget.getBottom()) {
                touchInTarget = true;
            } else {
                touchInTarget = false;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public void setParentRecycler(RecyclerView parent) {
        this.parentRecycler = parent;
        // Reset first so that a failed lookup leaves no stale target from the previous recycler.
        this.dispatchTarget = null;
        updateDispatchTarget(childRecycler);
    }

    public void setChildRecycler(RecyclerView child) {
        // Moving scrollListener keeps accumulatedScrollY fed by the current child only.
        if (this.childRecycler != null) {
            this.childRecycler.removeOnScrollListener(scrollListener);
        }
        this.childRecycler = child;
        if (this.childRecycler != null) {
            this.childRecycler.addOnScrollListener(scrollListener);
        }
        this.dispatchTarget = null;
        updateDispatchTarget(child);
    }

    public void setScrollTarget(RecyclerView target) {
        setChildRecycler(target);
    }

    /** Replaces the previous consume listener; it is asked first-come among the scroll listeners. */
    public void setConsumeListener(ConsumeListener listener) {
        // A null listener removes the old one and registers nothing. A new one is appended, so
        // listeners added earlier see each pre-scroll before it does.
        if (scrollListeners != null) scrollListeners.remove(consumeListener);
        consumeListener = listener;
        addScrollListener(listener);
    }

    public void addScrollListener(NestedScrollListener listener){
        if (listener == null) {
            return;
        }
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        // Duplicates are ignored, so one listener is never asked twice in a single pre-scroll.
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Each nested scroll starts counting fling travel from zero.
        accumulatedScrollY = 0;

        // Falls back to the first RecyclerView child, and attaches scrollListener to it.
        if (childRecycler == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c instanceof RecyclerView) {
                    childRecycler = (RecyclerView) c;
                    childRecycler.addOnScrollListener(scrollListener);
                    break;
                }
            }
        }

        boolean dispatch = false;
        // Nested scrolls from any other descendant are refused. Both axis flags are set whatever
        // axes was passed: a list that scrolls only vertically gives verticalNested true and
        // horizontalNested false.
        if (target == childRecycler) {
            horizontalNested = canScrollHorizontallyInChildren(1) || canScrollHorizontallyInChildren(-1);
            verticalNested = canScrollVerticallyInChildren(1) || canScrollVerticallyInChildren(-1);
            if (horizontalNested || verticalNested) {
                dispatch = true;
            }
        }
        return dispatch;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dxInput, int dyInput, @NonNull int[] consumed, int type) {
        int dx = dxInput;
        int dy = dyInput;
        int realDx = 0, realDy = 0;

        // Each listener sees what earlier ones left: with dy 30, a listener taking 10 leaves 20
        // for the next one, and realDy becomes 10.
        if (scrollListeners != null && scrollListeners.size() > 0) {
            for (NestedScrollListener listener : scrollListeners) {
                int[] intercept = new int[]{0, 0};
                listener.onPreScroll(target, dx, dy, intercept, type);
                realDx += intercept[0];
                realDy += intercept[1];
                dx -= intercept[0];
                dy -= intercept[1];
            }
        }

        // Without both recyclers, only the listeners' share is reported as consumed.
        if (parentRecycler == null || childRecycler == null) {
            consumed[0] = realDx;
            consumed[1] = realDy;
            return;
        }

        if (target == childRecycler && parentRecycler.isAttachedToWindow()) {
            if (verticalNested) {
                boolean vCanScroll = false;
                // Downward movement is handed on only once childRecycler is at its bottom and
                // parentRecycler still has room. A press in the target hands it on at once. A
                // fling hands it on only after at least 50 pixels of travel, so a fling with 30
                // stays with childRecycler.
                if (dy > 0) {
                    if (!canScrollDown(childRecycler) && canScrollDown(parentRecycler)) {
                        // 惯性滚动时，子列表已滚动足够距离才交给外层
                        if (type == ViewCompat.TYPE_NON_TOUCH && Math.abs(accumulatedScrollY) >= 50) {
                            vCanScroll = true;
                        }
                        if (touchInTarget) {
                            vCanScroll = true;
                        }
                    }
                } else if (dy < 0 && canScrollUp(parentRecycler) && touchInTarget) {
                    vCanScroll = true;
                }

                // Upward movement needs only room in parentRecycler and a press in the target,
                // without checking childRecycler. The full remaining dy is recorded as consumed,
                // whatever distance parentRecycler actually moves.
                if (vCanScroll) {
                    parentRecycler.scrollBy(0, dy);
                    realDy += dy;
                }
            }

            if (horizontalNested) {
                // Horizontal hand-off has no touch check: moving right requires childRecycler at
                // its right edge, while moving left requires only that parentRecycler can go left.
                if (dx > 0) {
                    if (!childRecycler.canScrollHorizontally(1) && parentRecycler.canScrollHorizontally(1)) {
                        parentRecycler.scrollBy(dx, 0);
                        realDx += dx;
                    }
                } else if (dx < 0 && parentRecycler.canScrollHorizontally(-1)) {
                    parentRecycler.scrollBy(dx, 0);
                    realDx += dx;
                }
            }
        }

        consumed[0] = realDx;
        consumed[1] = realDy;

        // dy here is what the listeners left. When nothing was consumed and neither recycler can
        // move that way, childRecycler's scroll is halted.
        if (verticalNested && dy != 0 && consumed[1] == 0 && !canScrollVerticallyInChildren(dy)) {
            // 容错，如果子View不消耗，则立即停止滚动
            childRecycler.stopScroll();
        }

        if (horizontalNested && dx != 0 && consumed[0] == 0 && !canScrollHorizontallyInChildren(dx)) {
            // 容错，如果子View不消耗，则立即停止滚动
            childRecycler.stopScroll();
        }
    }

    /**
     * The legacy overloads are no-ops, so only the typed callbacks move anything.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

    }

    @Override
    public void onStopNestedScroll(View target) {

    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // Only the consume listener hears the stop; plain scroll listeners get no such signal.
        if (consumeListener != null) consumeListener.onStopScroll(target, type);

    }

    /**
     * Attached to childRecycler so that accumulatedScrollY follows its real movement, flings
     * included.
     */
    private class ChildScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            accumulatedScrollY += dy;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Idle ends the count, so the 50-pixel fling test starts from zero next time.
                accumulatedScrollY = 0;
            }
        }
    }

    /**
     * 嵌套滚动回调
     */
    public interface NestedScrollListener {
        void onPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type);
    }

    /** Takes part of each pre-scroll (writing it into consumed) and hears when scrolling stops. */
    public interface ConsumeListener extends NestedScrollListener {
        void consume(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type);

        void onStopScroll(@NonNull View target, int type);

        /**
         * The default routes the generic callback to consume, so implementers write only consume
         * and onStopScroll.
         */
        default void onPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
            consume(target, dx, dy, consumed, type);
        }
    }

    /**
     * True if childRecycler can move that way, or failing that an attached parentRecycler; false
     * when there is no childRecycler. Only the sign of direction matters, which lets
     * onNestedPreScroll pass dy directly.
     */
    private boolean canScrollVerticallyInChildren(int direction) {
        if (childRecycler == null) {
            return false;
        }
        if (childRecycler.canScrollVertically(direction)) {
            return true;
        }
        return parentRecycler != null && parentRecycler.isAttachedToWindow() && parentRecycler.canScrollVertically(direction);
    }

    private boolean canScrollHorizontallyInChildren(int direction) {
        if (childRecycler == null) {
            return false;
        }
        if (childRecycler.canScrollHorizontally(direction)) {
            return true;
        }
        return parentRecycler != null && parentRecycler.isAttachedToWindow() && parentRecycler.canScrollHorizontally(direction);
    }

    /**
     * 判断一个View是否可以向下滚动
     */
    public static boolean canScrollDown(RecyclerView view) {
        return view != null && view.canScrollVertically(1);
    }

    /**
     * 判断一个View是否可以向上滚动
     */
    public static boolean canScrollUp(RecyclerView view) {
        return view != null && view.canScrollVertically(-1);
    }

    /**
     * Walks up from parentRecycler's parent until it reaches child and keeps the view just below
     * it. For child > item > frame > parentRecycler, last becomes frame, then item once parent
     * reaches child, so item is chosen. If parentRecycler sits directly in child, child itself is
     * chosen; if the walk never meets child, dispatchTarget is left unchanged.
     */
    private void updateDispatchTarget(RecyclerView child) {
        if (child == null) {
            return;
        }
        if (parentRecycler == null || !parentRecycler.isAttachedToWindow()) {
            this.dispatchTarget = null;
            return;
        }
        ViewParent parent = parentRecycler.getParent();
        if (parent == child) {
            this.dispatchTarget = child;
        } else {
            ViewParent last = parent;
            parent = parent.getParent();

            // 向上查找 child 下包含 parentRecycler 的直接子 View
            while (parent != null) {
                if (parent == child) {
                    this.dispatchTarget = (View) last;
                    break;
                }
                last = parent;
                parent = parent.getParent();
            }
        }
    }
}
