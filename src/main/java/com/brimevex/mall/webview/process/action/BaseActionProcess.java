package com.brimevex.mall.webview.process.action;

/**
 * Base of the JS actions that hold resources (listeners, subscriptions) between process calls;
 * release lets them drop those when their page goes away.
 */
public abstract class BaseActionProcess implements ActionProcess {

    /**
     * Drops what the action still holds. Subclasses that hold something override this and call
     * super.
     */
    public void release() {
    }
}
