package com.brimevex.mall.view.title.model;

import android.graphics.Bitmap;

/**
 * One title of the title bar: its text, an optional icon before it, and where both are drawn.
 */
public class TitleItem extends ClickArea {
    /**
     * The text shown, which the title bar shortens to fit from fullText on each layout pass.
     */
    public String text;
    public final String fullText;
    public Bitmap icon;
    /**
     * Image given instead of icon; shown as the icon when icon is not set.
     */
    public Bitmap bitmap;
    public int textBaseline;
    public int iconSize;
    public int iconLeft;
    public int iconTop;
    public int iconRight;
    public int iconBottom;
    /**
     * Resting bottom of the icon; iconBottom moves away from it while titles scroll.
     */
    public int iconBottomEnd;

    public TitleItem(String text) {
        this.text = text;
        this.fullText = text;
    }
}
