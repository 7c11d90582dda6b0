/*
 * Animates like hearts. Each addLike call adds a small HeartView at the bottom centre and runs
 * five property animations on it together for DURATION. When the set ends, the heart is removed,
 * so the layout only holds hearts still in flight. Each heart takes one of the five COLORS entries
 * at random, plus a random sideways drift.
 */
package com.brimevex.mall.business.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * The hearts of a live room's likes: each like sends a small heart of a random colour up from the
 * bottom of the view, drifting sideways and fading out.
 */
public class ClickLikeView extends FrameLayout {

    private static final int[] COLORS = {0xFFFF0E48, 0xFFFF8A00, 0xFFFFC400, 0xFF3CC8FF, 0xFFB45CFF};
    private static final long DURATION = 1800L;

    private final Random random = new Random();

    public ClickLikeView(Context context) {
        super(context);
    }

    public ClickLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sends one heart up.
     */
    public void addLike() {
        // Before the first layout, width and height are zero, so neither the start position nor
        // the drift range exists yet; the like is dropped rather than queued.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The heart is 28 dp square: at density 2 that is 56 px.
        int size = Math.round(28 * density);
        final HeartView heart = new HeartView(getContext(), COLORS[random.nextInt(COLORS.length)]);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = (getWidth() - size) / 2;
        lp.topMargin = getHeight() - size;
        addView(heart, lp);

        // The drift is uniform from minus half to plus half the view's width. On a 300 px wide
        // view it lies between -150 and 150 px, so a heart may end partly outside the view.
        float drift = (random.nextFloat() - 0.5f) * getWidth();
        AnimatorSet set = new AnimatorSet();
        // The heart rises by the view height less its own size, so it stops with its top at the
        // view's top edge. Meanwhile it fades from opaque to clear and grows from 0.6 to 1.2 times
        // its size.
        set.playTogether(
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0, -(getHeight() - size)),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, drift),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.6f, 1.2f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.6f, 1.2f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each finished heart is removed here, so hearts do not pile up as children
                // however many likes arrive.
                removeView(heart);
            }
        });
        set.start();
    }

    /**
     * A filled heart in one colour.
     */
    private static class HeartView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            // Both cubic curves start or end at the bottom tip (90% of the height) and the notch
            // (28% down). Their control points lie outside the view's bounds (left of 0, right of
            // the width, above the top), which rounds the two lobes.
            path.moveTo(w / 2, h * 0.9f);
            path.cubicTo(-w * 0.1f, h * 0.45f, w * 0.2f, -h * 0.1f, w / 2, h * 0.28f);
            path.cubicTo(w * 0.8f, -h * 0.1f, w * 1.1f, h * 0.45f, w / 2, h * 0.9f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
