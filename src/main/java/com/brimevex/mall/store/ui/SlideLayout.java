/*
 * Holds the tab pages. After setSlideOpen(false), it takes over any gesture that moves sideways
 * further than the touch slop and further than it moves vertically, so the child pages never
 * receive that drag. Sliding is open by default, and then touch handling is the FrameLayout's own.
 */
package com.brimevex.mall.store.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the shop page's tab pages. While sliding is closed, sideways drags are kept from the
 * pages (the pager does not turn); taps and vertical scrolls pass as usual.
 */
public class SlideLayout extends FrameLayout {

    /**
     * Open by default, so the pages can be swiped until a caller closes sliding.
     */
    private boolean slideOpen = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean blocking;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideOpen(boolean open) {
        this.slideOpen = open;
    }

    public boolean isSlideOpen() {
        return slideOpen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slideOpen) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Reset on every down, so a block from an earlier gesture does not carry over to a
                // new one.
                blocking = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // With a slop of 16 px, moving 20 px sideways and 5 px down blocks the gesture,
                // while 20 px sideways and 30 px down lets it pass as a vertical scroll.
                if (dx > touchSlop && dx > dy) {
                    blocking = true;
                }
                break;
            default:
                break;
        }
        // Once set, blocking stays true for the rest of the gesture, so every later event is
        // intercepted too.
        return blocking || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Intercepted events arrive here and are consumed. Up or cancel ends the gesture and
        // clears the flag.
        if (!slideOpen && blocking) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                blocking = false;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
