package com.brimevex.mall.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Collapsible header (the home tab strip): scrolling the list can shrink its visible height down
 * to 0, sliding the content up out of view, and it can be opened again. Its full height is the
 * height its content measures.
 */
public class TranslationViewGroup extends FrameLayout {

    /**
     * Visible height in px; -1 means fully open.
     */
    private int nowHeight = -1;
    private int fullHeight;
    private ValueAnimator animator;

    public TranslationViewGroup(Context context) {
        super(context);
    }

    public TranslationViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslationViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fullHeight = getMeasuredHeight();
        if (nowHeight >= 0 && nowHeight < fullHeight) {
            setMeasuredDimension(getMeasuredWidth(), nowHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The hidden part slides up: children keep their full size and move up by the difference.
        int offset = (nowHeight >= 0 && nowHeight < fullHeight) ? nowHeight - fullHeight : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }

    /**
     * Sets the visible height, kept between 0 and the full height.
     */
    public void setNowHeight(int height) {
        cancelAnimation();
        applyHeight(height);
    }

    private void applyHeight(int height) {
        int clamped = Math.max(0, fullHeight > 0 ? Math.min(height, fullHeight) : height);
        int value = (fullHeight > 0 && clamped >= fullHeight) ? -1 : clamped;
        if (value == nowHeight) return;
        nowHeight = value;
        requestLayout();
    }

    /**
     * True while fully open.
     */
    public boolean a() {
        return nowHeight < 0 || nowHeight >= fullHeight;
    }

    /**
     * Opens fully with a short animation (back to the top of the list).
     */
    public void b() {
        if (a()) return;
        cancelAnimation();
        animator = ValueAnimator.ofInt(getMeasuredHeight(), fullHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Opens fully at once (another page than the list is shown).
     */
    public void c() {
        cancelAnimation();
        if (nowHeight != -1) {
            nowHeight = -1;
            requestLayout();
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
