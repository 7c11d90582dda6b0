/*
 * Lets callers set the status bar's visibility by an integer value.
 */
package com.brimevex.mall.callback;

public interface StatusBarController {
    void setStatusBarVisibility(int visibility);
}
