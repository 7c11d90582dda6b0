package com.brimevex.mall.host;

/**
 * A tab page that handles the back key itself (returns true when it did).
 */
public interface BackPressable {

    boolean backPressed();
}
