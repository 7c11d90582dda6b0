package com.brimevex.mall.host;

/**
 * A screen that shows or hides its status bar stand-in; see
 * {@link com.brimevex.mall.callback.StatusBarController}.
 */
public interface StatusBarController extends com.brimevex.mall.callback.StatusBarController {
}
