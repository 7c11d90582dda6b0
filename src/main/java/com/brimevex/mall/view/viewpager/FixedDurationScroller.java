/*
 * Makes a ViewPager's page scrolls always take one configurable time, ignoring the duration the
 * pager asks for. attachToViewPager swaps this object into the pager's private scroller field by
 * reflection. The duration can be changed before or after attaching.
 */
package com.brimevex.mall.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 以固定时长滚动的 ViewPager 滚动器
 */
public class FixedDurationScroller extends Scroller {

    /**
     * Milliseconds used for every scroll started after it is set.
     */
    private int scrollDuration = 2000;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is discarded, so both overloads run for exactly scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * 关联到指定ViewPager
     */
    public void attachToViewPager(ViewPager viewpager) {
        try {
            // If the field lookup or assignment throws, the stack trace is printed and the pager
            // keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewpager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
