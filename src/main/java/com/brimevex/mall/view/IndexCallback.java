/*
 * Callback notified with a changed index plus count and length values.
 */
package com.brimevex.mall.view;

public interface IndexCallback {
    void onIndexChanged(int index, int count, int len);
}
