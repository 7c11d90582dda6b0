/*
 * Declares one callback, onClickSelect, that takes no arguments and returns nothing.
 */
package com.brimevex.mall.business.goods.listener;

public interface OnClickSelectListener {

    void onClickSelect();
}
