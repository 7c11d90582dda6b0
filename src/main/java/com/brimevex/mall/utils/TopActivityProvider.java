package com.brimevex.mall.utils;

import android.app.Activity;

/**
 * The foreground activity; see {@link ActivityStack#getTopActivity()}.
 */
public class TopActivityProvider {

    public static Activity getTopActivity() {
        return ActivityStack.getTopActivity();
    }
}
