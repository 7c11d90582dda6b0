/*
 * A FrameLayout holding a ViewPager and its indicator row, inflated by the newInstance factories
 * and exposed through ViewProvider. Its touch dispatch decides, within each gesture, whether an
 * enclosing parent may take the touch. Mostly horizontal drags stay with this view and its pager,
 * while steep drags are released to the parent.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class ShortCutSlideLayout extends FrameLayout implements ViewProvider {

    private ViewPager viewPager;
    private LinearLayout indicatorLay;

    public ShortCutSlideLayout(Context context) {
        super(context);
    }

    public ShortCutSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortCutSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ShortCutSlideLayout newInstance(ViewGroup parent) {
        return (ShortCutSlideLayout) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_shortcut_layout_ten);
    }

    public static ShortCutSlideLayout newInstance(Context context) {
        return (ShortCutSlideLayout) ViewInflater.inflate(context, AppResources.LayoutRes2.common_shortcut_layout_ten);
    }

    /**
     * Touch position recorded on ACTION_DOWN, in this view's coordinates; each move is measured
     * from here.
     */
    float dx = 0, dy = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Requested on every event, so the parent is blocked by default and the move case below
        // decides again each time.
        requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dx = ev.getX();
                dy = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float ex = ev.getX();
                float ey = ev.getY();

                float ox = Math.abs(ex - dx);
                float oy = Math.abs(ey - dy);

                double dis = Math.sqrt(ox * ox + oy * oy);

                // Movements of 50 px or less keep the block. Beyond that, the touch stays here
                // while ox is at least 0.4 of dis. For example, ox 30 and oy 80 give dis of about
                // 85.4, and 30 is less than 34.2, so the parent may intercept.
                if (dis > 50) {
                    requestDisallowInterceptTouchEvent(ox >= dis * 0.4);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the block at the end of the gesture lets the parent intercept normally
                // again.
                requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = findViewById(AppResources.IdRes2.viewpager);
        indicatorLay = findViewById(AppResources.IdRes2.pager_indicator_ll);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public LinearLayout getIndicatorLay() {
        return indicatorLay;
    }

    @Override
    public View getView() {
        return this;
    }
}
