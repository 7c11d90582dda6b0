package com.evvetro.pictureviewer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 拦截触摸事件时忽略ViewPager抛出的异常
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If the base interception throws either of these exceptions, it is logged and false is
     * returned. The event is then not intercepted and still reaches the page content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean bRet = false;

        try
        {
            bRet = super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            Log.e("HackyViewPager", "hacky viewpager error1");
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Log.e("HackyViewPager", "hacky viewpager error2");
        }

        return bRet;
    }
}
