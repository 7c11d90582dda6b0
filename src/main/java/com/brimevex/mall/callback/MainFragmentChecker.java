/*
 * Reports through a boolean whether the main fragment is showing.
 */
package com.brimevex.mall.callback;

public interface MainFragmentChecker {
    boolean isShowMainFragment();
}
