/*
 * Callback for back presses; backPressed returns a boolean result.
 */
package com.brimevex.mall.callback;

public interface BackPressHandler {
    boolean backPressed();
}
