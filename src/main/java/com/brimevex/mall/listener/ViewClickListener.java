/*
 * Two click callbacks, left and right, each handed the clicked View.
 */
package com.brimevex.mall.listener;

import android.view.View;

public interface ViewClickListener {
    void onLeftClick(View view);

    void onRightClick(View view);
}
