package com.brimevex.mall.smart;

/**
 * Told when a smart push notice has been shown on the page.
 */
public interface FeedbackCallback {

    void feedback();
}
