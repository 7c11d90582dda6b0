package com.solrato.track.pagebehavior;

import android.support.v4.view.ViewPager;

/**
 * Records a pager's swipes for the page-resume report: "s" when a swipe starts and "e" when it
 * settles, each with the current page, and "p" with the page selected.
 */
public abstract class AViewPageChangeListener implements ViewPager.OnPageChangeListener {

    private int currentPage;
    private boolean scrolling;

    public abstract void recordPageChange(String action, String param);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        recordPageChange("p", String.valueOf(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (scrolling) {
                scrolling = false;
                recordPageChange("e", String.valueOf(currentPage));
            }
        } else if (!scrolling) {
            scrolling = true;
            recordPageChange("s", String.valueOf(currentPage));
        }
    }
}
