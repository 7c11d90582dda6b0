package com.brimevex.mall.frgt.switcher;

import android.view.View;

/**
 * Helpers shared by the home pages.
 */
public class SwitcherHelper {

    private SwitcherHelper() {
    }

    /**
     * Readies the place a page keeps for its activity float: it stays hidden (and takes no
     * touches) until the float manager puts a float in its place.
     */
    public static void initFloatView(View floatView) {
        if (floatView == null) {
            return;
        }
        floatView.setVisibility(View.GONE);
        floatView.setClickable(false);
    }
}
