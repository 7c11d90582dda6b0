/*
 * Draws three filled dots centered in the view and, while animating, makes each shrink to 30% and
 * grow back in a repeating wave. One ValueAnimator per dot writes its current scale into the
 * shared scales array and asks for a redraw, and onDraw scales each dot by that entry.
 * startAnimation attaches the update listeners and starts the animators; stopAnimation detaches
 * them, resets every scale to 1 and switches to the normal color.
 */
package com.solrato.base.expand;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 底部三个点点，动画指示器
 */
public class DotsIndicator extends View {

    // 指示器颜色
    private int normalColor = 0xFFEEEEEE;
    private int animatingColor = 0xFFaaaaaa;

    /**
     * Per-dot scale factors read by onDraw; index i belongs to the i-th dot from the left.
     */
    private float scales[] = new float[]{1, 1, 1};

    private Paint paint;
    private float dotSpacing;
    private boolean animating = false;
    private ArrayList<ValueAnimator> animators;
    /**
     * Update listeners are kept apart from their animators so they can be attached on each start
     * and removed on stop.
     */
    private Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 40 dp square; resolveSize lets an exact or smaller parent size win.
        int width = com.scwang.smartrefresh.layout.g.DensityUtil.dp2px(40.0f);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(width, heightMeasureSpec));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        dotSpacing = com.scwang.smartrefresh.layout.g.DensityUtil.dp2px(4.0f);
        // The radius is an eighth of the shorter side minus two gaps: for a 120 px square with 12
        // px spacing it is (120 - 24) / 8 = 12, the first center x is 60 - 36 = 24, and the
        // centers fall at 24, 60 and 96.
        float dotRadius = (Math.min(getWidth(), getHeight()) - 2.0f * dotSpacing) / 8.0f;
        float originX = getWidth() / 2 - (dotRadius * 2 + dotSpacing);
        float originY = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Translating first makes the scale shrink each dot around its own center.
            canvas.translate(originX + (dotRadius * 2 + dotSpacing) * i, originY);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, dotRadius, paint);
            canvas.restore();
        }
    }

    private boolean isAnimating() {
        return animating;
    }

    private void initAnimators() {
        animators = new ArrayList<ValueAnimator>();
        final int DURATION = 720;
        // Start delays of 120, 240 and 360 ms offset the dots within each 720 ms cycle; repeats
        // carry no delay, so the offset persists, and a repeat count of -1 repeats forever.
        int delays[] = new int[]{DURATION / 6, DURATION / 3, DURATION / 2};
        for (int i = 0; i < 3; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0.3f, 1);
            animator.setDuration(DURATION);
            animator.setRepeatCount(-1);
            animator.setStartDelay(delays[i]);
            final int dot = (i);
            listeners.put(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[dot] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(animator);
        }
    }

    public void setIndicatorColor(@ColorInt int color) {
        paint.setColor(color);
    }

    public void setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
        // The stored color is applied only while idle; during animation it waits for
        // stopAnimation.
        if (!isAnimating()) {
            setIndicatorColor(this.normalColor);
        }
    }

    public void setAnimatingColor(@ColorInt int animatingColor) {
        this.animatingColor = animatingColor;
        if (isAnimating()) {
            setIndicatorColor(this.animatingColor);
        }
    }

    public void startAnimation() {
        if (animators == null) {
            initAnimators();
        }
        if (animators == null) {
            return;
        }
        // Guards against adding listeners twice and restarting running animators.
        if (isAnimating()) {
            return;
        }
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = listeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        animating = true;
        setIndicatorColor(animatingColor);
    }

    public void stopAnimation() {
        if (animators != null && animating) {
            animating = false;
            for (ValueAnimator animator : animators) {
                if (animator == null) {
                    continue;
                }
                // Listeners come off before end(), so the jump to the last value leaves scales
                // alone; they are then reset by hand.
                animator.removeAllUpdateListeners();
                animator.end();
            }
            scales = new float[]{1, 1, 1};
        }
        // Runs even when not animating, so calling it on an idle view applies normalColor; until
        // then the paint draws white.
        setIndicatorColor(normalColor);
        postInvalidate();
    }

}
