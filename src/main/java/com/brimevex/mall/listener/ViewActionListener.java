/*
 * Callback for primary and secondary clicks, each receiving the clicked View.
 */
package com.brimevex.mall.listener;

import android.view.View;

public interface ViewActionListener {

    void onPrimaryClick(View v);

    void onSecondaryClick(View v);

}
