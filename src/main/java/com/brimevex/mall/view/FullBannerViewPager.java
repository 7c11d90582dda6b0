package com.brimevex.mall.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of a full-screen banner; swiping can be turned off (setIsScroll(false)), e.g. while
 * a single picture or a playing video is shown.
 */
public class FullBannerViewPager extends ViewPager {

    private boolean scrollable = true;

    public FullBannerViewPager(Context context) {
        super(context);
    }

    public FullBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
