package com.brimevex.mall.business.classify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Takes the place of a RecyclerView in its parent and lets the list be pulled past its ends: a
 * pull down at the top (with the header text above the list) asks for the previous page, a pull
 * up at the bottom for the next one. The list follows the finger at half speed and springs back
 * when let go; a pull of at least 60dp triggers the listener.
 */
public class RecyclerVLoadMoreWrapperView extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int TRIGGER_DP = 60;
    private static final long BACK_MS = 200L;

    private final TextView headerView;
    private final int touchSlop;
    private final int triggerDistance;

    private RecyclerView recyclerView;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private IRefreshAndLoadMore listener;

    private float downY;
    private boolean dragging;
    /**
     * 1 while pulling down at the top, -1 while pulling up at the bottom.
     */
    private int direction;

    public RecyclerVLoadMoreWrapperView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(TRIGGER_DP * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerView.setTextColor(0xFF999999);
        headerView.setAlpha(0f);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
    }

    /**
     * Puts this view where recyclerView is (same parent, position and size) with the list inside.
     */
    public void wrapper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(recyclerView);
            parent.removeView(recyclerView);
            parent.addView(this, index, params);
        } else if (params != null) {
            setLayoutParams(params);
        }
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public void setLoadMoreListener(IRefreshAndLoadMore listener) {
        this.listener = listener;
    }

    /**
     * The text shown above the list while it is pulled down.
     */
    public void changeHeaderTxt(CharSequence text) {
        headerView.setText(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (recyclerView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnable && !recyclerView.canScrollVertically(-1)) {
                    startDrag(1, ev.getY());
                } else if (dy < -touchSlop && loadMoreEnable && !recyclerView.canScrollVertically(1)) {
                    startDrag(-1, ev.getY());
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag(int direction, float y) {
        this.direction = direction;
        dragging = true;
        downY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - downY) * DRAG_RATE;
                // Only in the pulling direction; back past the start the list rests at 0.
                offset = direction > 0 ? Math.max(0, offset) : Math.min(0, offset);
                recyclerView.setTranslationY(offset);
                if (direction > 0) {
                    headerView.setAlpha(Math.min(1f, offset / triggerDistance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float distance = Math.abs(recyclerView.getTranslationY());
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= triggerDistance;
                int pulled = direction;
                dragging = false;
                direction = 0;
                recyclerView.animate().translationY(0).setDuration(BACK_MS).start();
                headerView.animate().alpha(0f).setDuration(BACK_MS).start();
                if (trigger && listener != null) {
                    if (pulled > 0) {
                        listener.onRefresh();
                    } else {
                        listener.onLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface IRefreshAndLoadMore {
        /**
         * Pulled up at the bottom.
         */
        void onLoadMore();

        /**
         * Pulled down at the top.
         */
        void onRefresh();
    }
}
