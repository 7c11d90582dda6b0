package com.brimevex.mall.store.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Background picture behind a page header that scrolls away with the list: the list's scroll
 * offset moves it up, never below its place and never further than its own height.
 */
public class HeaderBackgroundView extends ImageView {

    private int offset;

    public HeaderBackgroundView(Context context) {
        super(context);
    }

    public HeaderBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets how far (px) the list has scrolled; 0 puts the picture back in place. */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        apply();
    }

    /** Adds a scroll step (px, negative when scrolling back). */
    public void offsetBy(int dy) {
        setOffset(offset + dy);
    }

    public int getOffset() {
        return offset;
    }

    private void apply() {
        int height = getHeight();
        int shift = height > 0 ? Math.min(offset, height) : offset;
        setTranslationY(-shift);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }
}
