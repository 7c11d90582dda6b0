/*
 * Numbers the bindable variables and properties of this module; setVariable and
 * notifyPropertyChanged compare against these ids, and the module's mapper turns the same numbers
 * back into these names.
 */
package com.solrato.middleware.shake;

/**
 * Ids of this module's bindable variables and properties (0 means "all of them").
 */
public class BR {
    public static final int _all = 0;
    public static final int clickHandler = 1;
    public static final int count = 2;
    public static final int itemModel = 3;
    public static final int picSelectorModel = 4;
    public static final int titleModel = 5;
    public static final int viewModel = 6;
    public static final int visibility = 7;
    public static final int titleText = 8;
    public static final int buttonText = 9;
    public static final int picPath = 10;
    public static final int buttonEnabled = 11;
}
