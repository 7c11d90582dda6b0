package com.brimevex.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that shows every touch event to a listener before handing it to its children, so
 * the owner can decide (with requestDisallowInterceptTouchEvent) whether scrolling parents may
 * take the gesture, e.g. a horizontal carousel inside a vertical list.
 */
public class InterceptorLayout extends FrameLayout {

    private OnTouchListener dispatchTouchEventListener;

    public InterceptorLayout(Context context) {
        super(context);
    }

    public InterceptorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called with this layout and each event before it is dispatched; its result is not used.
     */
    public void setDispatchTouchEventListener(OnTouchListener listener) {
        this.dispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchEventListener != null) {
            dispatchTouchEventListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
