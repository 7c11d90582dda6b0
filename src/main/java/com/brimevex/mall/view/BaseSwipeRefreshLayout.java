/*
 * Pull-to-refresh layout whose spinner uses the app's main color, set in the constructor so every
 * instance inflated from XML gets it without extra setup.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.brimevex.mall.app.R;

public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColorScheme();
    }
    private void applyColorScheme() {
        this.setColorSchemeResources(R.color.app_main_color);
    }
}
