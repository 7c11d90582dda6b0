package com.brimevex.mall.view.title.model;

import com.brimevex.mall.view.title.callback.ClickCallback;

/**
 * A tappable part of the title bar: where it is drawn (px) and the horizontal range
 * [hitStart, hitEnd] that takes its taps; -1 in both means it takes none.
 */
public class ClickArea {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int hitStart = -1;
    public int hitEnd = -1;
    public ClickCallback clickCallback;
}
