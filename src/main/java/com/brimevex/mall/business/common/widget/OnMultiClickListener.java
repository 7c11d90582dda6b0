/*
 * Passes a click on to onMultiClick only when at least 1000 ms have passed since the last accepted
 * click.
 */
package com.brimevex.mall.business.common.widget;

import android.view.View;

/**
 * desc:  防止多次快速点击
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so every instance shares it: an accepted click on any view blocks clicks on all the
     * others for the delay.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Rejected clicks leave the timestamp unchanged, so clicks at 0, 999 and 1000 ms fire only
        // at 0 and 1000.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
