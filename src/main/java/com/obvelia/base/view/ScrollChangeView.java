/*
 * A view group that holds two copies of one item layout, stacked vertically, and swaps content by
 * scrolling the first copy up and out while the second moves in. setItemLayout must be called
 * first; until then the view measures to zero where allowed and lays out nothing. setData binds a
 * value to one copy through the ViewBinder. When it targets the second copy, it starts a 500 ms
 * animation that drives offsetY and alpha through requestLayout. onLayout positions both copies
 * from offsetY, and once the first has moved a full height it swaps the two references so the
 * visible copy is first again.
 */
package com.obvelia.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上下滑动改变内容
 */
public class ScrollChangeView<T> extends ViewGroup {

    /**
     * The last value passed to setData. It is null until the first call, which is why the first
     * bind goes straight to firstView.
     */
    private T data;
    private ValueAnimator animator;
    /**
     * Vertical shift of both children in pixels, running from 0 down to minus the measured height
     * during an animation.
     */
    private int offsetY = 0;
    /**
     * Opacity applied to the outgoing first copy; it falls from 1 to 0 as the animation runs.
     */
    private float alpha = 1f;
    private View firstView;
    private View secondView;
    private ViewBinder<T> viewBinder;


    public void setViewBinder(ViewBinder<T> fillViewUtil) {
        this.viewBinder = fillViewUtil;
    }

    public interface ViewBinder<T> {
        void bind(View view, T data);
    }

    private void initAnimator() {
        animator = ObjectAnimator.ofFloat(0, 1);
        // Each frame maps progress from 0 to 1 onto offset and alpha. For example, at 0.25 with a
        // 200 px height, offsetY is -50 and alpha is 0.75. requestLayout lets onLayout move the
        // children.
        animator.addUpdateListener(animator -> {
            float currentValue = (float) animator.getAnimatedValue();
            offsetY = (int) (-currentValue * getMeasuredHeight());
            alpha = 1 - currentValue;
            requestLayout();
        });
        animator.setDuration(500);

    }


    public ScrollChangeView(Context context) {
        this(context, null);
    }

    public ScrollChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }


    /**
     * Inflates the layout twice so one copy can show the current content while the other receives
     * the next. Old children are removed so repeated calls don't stack extra copies.
     */
    public void setItemLayout(@LayoutRes int layout) {
        removeAllViews();
        firstView = inflate(getContext(), layout, null);
        secondView = inflate(getContext(), layout, null);
        addView(firstView);
        addView(secondView);
        requestLayout();
    }


    /**
     * 设置数据
     *
     * @param data
     * @param instant 立即设置
     */
    public void setData(@NonNull T data, boolean instant) {
        if (firstView == null || secondView == null)
            return;
        View targetView = firstView;
        if (this.data != null) {
            // The first value always goes to firstView with no animation. After that, when instant
            // is true or an animation is already running, the value goes to secondView and an
            // animation starts. Otherwise firstView is rebound in place with no animation.
            targetView = instant || animator.isRunning() ? secondView : firstView;
        }
        this.data = data;
        if (viewBinder != null) {
            viewBinder.bind(targetView, data);
        }
        requestLayout();
        if (targetView != firstView) {
            startAnimation();
        }
    }


    public void changeTo(@NonNull T data, boolean instant) {
        setData(data, instant);
    }

    public void setContent(@NonNull T data, boolean instant) {
        setData(data, instant);
    }

    /**
     * With skipIfSame, a value equal to the one shown is not bound again.
     */
    public void showText(@NonNull T data, boolean instant, boolean skipIfSame) {
        if (skipIfSame && data.equals(this.data)) {
            return;
        }
        setData(data, instant);
    }

    private void startAnimation() {
        // A call made during a running animation does not restart it; the new content has already
        // been bound to the incoming copy.
        if (animator.isRunning())
            return;
        animator.start();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children yet, AT_MOST specs become an exact zero, so wrap_content yields an
        // empty view. EXACTLY and UNSPECIFIED specs pass through to the default measure.
        if (firstView == null || secondView == null) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Both copies get the parent's specs, and the view takes the larger size of the two so
        // either copy's content fits.
        firstView.measure(widthMeasureSpec, heightMeasureSpec);
        secondView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(Math.max(firstView.getMeasuredWidth(), secondView.getMeasuredWidth()),
                Math.max(firstView.getMeasuredHeight(), secondView.getMeasuredHeight()));
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        if (firstView == null || secondView == null) return;
        // The first copy sits at offsetY and the second directly below it. With a height of 100
        // and offsetY of -40, they span -40 to 60 and 60 to 160.
        firstView.layout(0, offsetY, getMeasuredWidth(), offsetY + getMeasuredHeight());
        secondView.layout(0, offsetY + getMeasuredHeight(), getMeasuredWidth(), offsetY + getMeasuredHeight() * 2);
        // At the end of an animation, offsetY reaches exactly minus the height and the roles swap:
        // the copy now in view becomes firstView and offset and alpha reset. The outgoing copy
        // gets full alpha back so it is visible when it next slides in.
        if (offsetY <= -getMeasuredHeight()) {
            offsetY = 0;
            alpha = 1f;
            firstView.setAlpha(alpha);
            View temp = firstView;
            firstView = secondView;
            secondView = temp;
        } else {
            firstView.setAlpha(alpha);
        }

    }

}
