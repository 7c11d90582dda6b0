/*
 * Draws three filled dots side by side and, while animating, pulses each one from full size down
 * to 30% and back in a staggered sequence. startAnimation builds three looping ValueAnimators the
 * first time it is called, attaches their update listeners and switches the paint to the animating
 * colour. Each listener writes its dot's scale into a shared array and requests a redraw, and
 * onDraw reads that array. stopAnimation detaches the listeners, ends the animators, resets every
 * scale to 1 and restores the normal colour.
 */
package com.solrato.base.expand;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.g.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>点的顺序加载的动画效果</b>
 */
public class DotsLoadingView extends View {

    /**
     * One scale factor per dot in left-to-right order; update listeners write it, onDraw reads it,
     * and stopAnimation resets it.
     */
    private float[] scales = new float[]{1, 1, 1};
    private boolean running = false;
    /**
     * Listeners are kept apart from the animators because stopAnimation strips all update
     * listeners, so startAnimation must reattach them on every start.
     */
    private Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();
    private ArrayList<ValueAnimator> animators;
    /**
     * Used as the gap between dots and the margin around them, not as the drawn radius, which
     * onDraw computes from the view size.
     */
    private float dotRadius = DensityUtil.dp2px(4.0F);
    private int normalColor = 0xffeeeeee;
    private int animatingColor = 0xffaaaaaa;
    private Paint paint;

    public DotsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public DotsLoadingView(Context context) {
        this(context, null);
    }

    public DotsLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses 40dp unless the spec forces a size: EXACTLY takes the spec size, and
        // AT_MOST takes the smaller of the two.
        int defaultWidth = DensityUtil.dp2px(40.0F);
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultWidth, heightMeasureSpec));
    }

    /**
     * The drawn radius r is the shorter side minus two margins, split into eight: at 40dp square
     * with a 4dp margin, r = (40 - 8) / 8 = 4dp.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 计算参数
        float r = (Math.min(getWidth(), getHeight()) - dotRadius * 2) / 8f;

        // Centres the middle dot: startX = 20 - (2*4 + 4) = 8dp for the 40dp example.
        float startX = getWidth() / 2 - (2 * r + dotRadius);
        float startY = getHeight() / 2;

        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Neighbouring centres are 2r + dotRadius apart, giving 8, 20 and 32dp in the example,
            // so the dots span 4dp to 36dp with a 4dp gap between them.
            canvas.translate(startX + i * 2 * r + i * dotRadius, startY);
            // Scaling after the translate shrinks each dot around its own centre.
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, r, paint);
            canvas.restore();
        }
    }

    private boolean isAnimating() {
        return running;
    }

    private void initAnimators() {
        animators = new ArrayList<>();
        // Start delays apply only to the first run, so the dots stay 120ms out of phase on every
        // later repeat.
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            // Each cycle runs 1 to 0.3 to 1 over 720ms and repeats until stopAnimation ends it.
            ValueAnimator scaleAnima = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            scaleAnima.setDuration(720);
            scaleAnima.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnima.setStartDelay(delays[i]);

            final int index = i;
            listeners.put(scaleAnima, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    // postInvalidate is used so the redraw request works from any thread.
                    postInvalidate();
                }
            });
            animators.add(scaleAnima);
        }
    }

    public void setIndicatorColor(@ColorInt int color) {
        paint.setColor(color);
    }

    /**
     * 设置静止的颜色
     */
    public void setNormalColor(@ColorInt int color) {
        normalColor = color;
        // A new normal colour takes effect at once only when idle; otherwise it waits for the next
        // stopAnimation.
        if (!isAnimating()) {
            setIndicatorColor(normalColor);
        }
    }

    /**
     * 设置动画的颜色
     */
    public void setAnimatingColor(@ColorInt int color) {
        animatingColor = color;
        // A new animating colour takes effect at once only while running; otherwise startAnimation
        // applies it.
        if (isAnimating()) {
            setIndicatorColor(animatingColor);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        if (animators == null) {
            initAnimators();
        }
        if (animators == null) {
            return;
        }
        // Guards against attaching the same listener twice and restarting animators that are
        // already running.
        if (isAnimating()) {
            return;
        }
        ValueAnimator animator;
        ValueAnimator.AnimatorUpdateListener updateListener;
        for (int i = 0; i < animators.size(); i++) {
            animator = animators.get(i);
            updateListener = listeners.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
        running = true;
        setIndicatorColor(animatingColor);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (animators != null && running) {
            running = false;
            for (ValueAnimator animator : animators) {
                if (animator != null) {
                    // Listeners are removed before end() so its final update cannot write a scale;
                    // the array is then reset explicitly.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
            scales = new float[]{1, 1, 1};
        }
        // Runs even when nothing was animating, so calling stop on an idle view still applies the
        // normal colour and redraws.
        setIndicatorColor(normalColor);
        postInvalidate();
    }

}
