package com.brimevex.mall.view.title.callback;

/**
 * Lets the title bar switch the status bar text between dark (light bar) and light (dark bar).
 */
public interface StatusBarDelegate {
    /**
     * @param lightMode true for a light bar, which needs dark status bar text
     */
    void changeStatusTextMode(boolean lightMode);
}
