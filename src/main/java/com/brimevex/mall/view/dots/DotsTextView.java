/*
 * Replaces the view's text with three dots and colours the trailing ones transparent. The visible
 * count cycles 0, 1, 2, 3 every 300ms through a Runnable posted on the view. start and stop switch
 * the playing flag. Detaching removes the pending tick, and attaching posts it again if the view
 * is still playing.
 */
package com.brimevex.mall.view.dots;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Three dots after the loading text that appear one by one and then start over while playing.
 * Hidden dots are drawn transparent so the text keeps its width.
 */
public class DotsTextView extends TextView {

    private static final int DOT_COUNT = 3;
    /**
     * Delay in ms between steps.
     */
    private static final long PERIOD = 300L;

    private boolean playing;
    /**
     * Number of visible dots, from 0 to DOT_COUNT.
     */
    private int shown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Wraps modulo 4: 0, 1, 2, 3, then 0 again.
            shown = (shown + 1) % (DOT_COUNT + 1);
            showDots();
            // The tick is posted again only while playing, so stop ends the loop even if a tick is
            // already running.
            if (playing) {
                postDelayed(this, PERIOD);
            }
        }
    };

    public DotsTextView(Context context) {
        super(context);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        // A repeated start returns here, so the tick is never posted twice.
        if (playing) {
            return;
        }
        playing = true;
        shown = 0;
        showDots();
        postDelayed(tick, PERIOD);
    }

    /**
     * Stops the animation and shows all dots.
     */
    public void stop() {
        playing = false;
        removeCallbacks(tick);
        // Stopping leaves all three dots visible.
        shown = DOT_COUNT;
        showDots();
    }

    private void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < DOT_COUNT; i++) {
            dots.append('.');
        }
        // The text is always three characters, so its width stays constant while dots are hidden.
        SpannableString text = new SpannableString(dots);
        if (shown < DOT_COUNT) {
            // Dots from index shown to the end are hidden, e.g. shown = 1 hides indices 1 and 2.
            text.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), shown, DOT_COUNT, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed so no tick runs while the view is detached.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            // Removed before posting, so attaching never leaves two ticks queued.
            removeCallbacks(tick);
            postDelayed(tick, PERIOD);
        }
    }
}
