package com.brimevex.mall.host;

import com.brimevex.mall.callback.MainFragmentChecker;

/**
 * Marks the tab host screen (the main activity that holds the home tabs).
 */
public interface HomeActivity extends MainFragmentChecker {
}
