// Stand-in for Android-PullToRefresh (handmark): wraps a scrolling view; pulling it down at its top (or up at its
// bottom, as the mode allows) past a threshold calls the listener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Callers implement either the real names or the shrunk a/b; the layout calls the real names. */
    public interface OnRefreshListener2<V extends View> {
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            a(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            b(refreshView);
        }

        /** onPullDownToRefresh */
        default void a(PullToRefreshBase<V> refreshView) {
        }

        /** onPullUpToRefresh */
        default void b(PullToRefreshBase<V> refreshView) {
        }
    }

    private final T refreshableView;
    private final TextView headerText;
    private final TextView footerText;
    private final int threshold;
    private final int touchSlop;
    /**
     * PULL_FROM_START matches the library's default. This stub never reads an XML ptrMode
     * attribute, unlike the library, so only setMode changes the mode.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private int pullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        frame.addView(refreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // These are plain labels with fixed strings, unlike the library's loading layouts, which
        // show an image and take their labels from string resources.
        headerText = edgeText(context, "下拉刷新", Gravity.TOP);
        footerText = edgeText(context, "上拉加载更多", Gravity.BOTTOM);
        frame.addView(headerText);
        frame.addView(footerText);
        super.addView(frame, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private TextView edgeText(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, threshold, gravity));
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * The content snaps back at once here, while the library scrolls the header away with an
     * animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        pullDirection = 0;
        refreshableView.setTranslationY(0);
        headerText.setVisibility(GONE);
        footerText.setVisibility(GONE);
    }

    /** onRefreshComplete */
    public final void c() {
        onRefreshComplete();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && mode.permitsPullFromStart() && !refreshableView.canScrollVertically(-1)) {
                pullDirection = 1;
            } else if (dy < -touchSlop && mode.permitsPullFromEnd() && !refreshableView.canScrollVertically(1)) {
                pullDirection = -1;
            }
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDirection == 0) {
            return super.onTouchEvent(event);
        }
        float offset = (event.getY() - downY) / 2;
        offset = pullDirection > 0 ? Math.max(0, Math.min(offset, threshold * 2)) : Math.min(0, Math.max(offset, -threshold * 2));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                refreshableView.setTranslationY(offset);
                TextView edge = pullDirection > 0 ? headerText : footerText;
                edge.setVisibility(VISIBLE);
                boolean ready = Math.abs(offset) >= threshold;
                edge.setText(ready ? "释放立即刷新" : pullDirection > 0 ? "下拉刷新" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(offset) >= threshold && listener != null) {
                    refreshing = true;
                    refreshableView.setTranslationY(pullDirection > 0 ? threshold : -threshold);
                    (pullDirection > 0 ? headerText : footerText).setText("正在刷新...");
                    if (pullDirection > 0) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }
}
