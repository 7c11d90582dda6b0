/*
 * Custom-drawn pull-to-refresh indicator with three modes, selected by isScale, isRefresh and
 * isDone. A shared scale value is written by onScale and the animators and read by onDraw. A pull
 * draws two lines along the top edge that grow toward the center, and reveals the view through its
 * bottom margin. onRefreshing plays a 500 ms lead-in in which a vertical line drops and becomes a
 * growing arc, then loops a spinning 270 degree arc every 500 ms. done cancels the loop and plays
 * fifteen bitmap frames over one second. Repeated calls to onRefreshing or done do nothing until
 * the mode changes.
 */
package com.brimevex.mall.business.my.refresh;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brimevex.mall.app.AppResources;

public class AnimationHeadView extends View {


    /**
     * paint, at width 10, draws the pull lines and is the paint setLineColor changes. paint2, at
     * width 5, draws the refresh line, the arcs and the frames.
     */
    Paint paint;
    Paint paint2;
    private boolean isScale;//是否在缩放
    private boolean isRefresh;//是否在刷新
    private boolean isDone;//刷新完成
    /**
     * True during the 0-to-2 lead-in and false once the loop runs. onDraw uses it to choose
     * between the line-to-arc drawing and the spinning arc.
     */
    private boolean isRefreshfirst;
    /**
     * Holds the drag percent during a pull, runs 0 to 2 in the lead-in, and runs 0 to 1 in the
     * loop and in the done animation.
     */
    private float scale;
    AnimatorSet animatorSet;
    ValueAnimator valueAnimator;//刷新动画
    ValueAnimator repeatValueAnimator;//刷新重复动画
    /**
     * Frames for the done animation, played in array order. onDraw maps scale 0..1 onto indexes
     * 0..14.
     */
    private int[] imgs = {
            AppResources.DrawableIds2.loading0001, AppResources.DrawableIds2.loading0002, AppResources.DrawableIds2.loading0003,
            AppResources.DrawableIds2.loading0004, AppResources.DrawableIds2.loading0005, AppResources.DrawableIds2.loading0006, AppResources.DrawableIds2.loading0007,
            AppResources.DrawableIds2.loading0008, AppResources.DrawableIds2.loading0009, AppResources.DrawableIds2.loading0010, AppResources.DrawableIds2.loading0011,
            AppResources.DrawableIds2.loading0012, AppResources.DrawableIds2.loading0013, AppResources.DrawableIds2.loading0014, AppResources.DrawableIds2.loading0015};

    public AnimationHeadView(Context context) {
        super(context);
        init();
    }

    public AnimationHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimationHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#EF7575"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        paint.setTextSize(getHeight() / 2);

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.parseColor("#EF7575"));
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(5);
    }

    /**
     * Takes a packed ARGB int, as Paint.setColor expects.
     */
    public void setLineColor(int color){
        paint.setColor(color);
    }

    /**
     * A bottom margin of -height + height*scale slides the view into its slot; with height 120,
     * scale 0.5 gives -60. Clearing the other flags lets a new pull interrupt the refresh or done
     * drawing, and it re-arms both the onRefreshing and the done guards. The parent must be a
     * RelativeLayout.
     */
    public void onScale(float scale) {//缩放
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.setMargins(0, 0, 0, (int) (-getHeight() + getHeight() * scale));//通过下边距（margin-Bottom）来显示和隐藏“动画层”
        this.scale = scale;
        isScale = true;
        isRefresh = false;
        isDone = false;
        invalidate();
    }

    /**
     * Ignored while already refreshing, so repeated release callbacks do not stack up animators.
     */
    public void onRefreshing() {//刷新

        if (isRefresh) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.setMargins(0, 0, 0, 0);//通过下边距（margin-Bottom）来显示和隐藏“动画层”

        isScale = false;
        isRefresh = true;
        isRefreshfirst = true;
        isDone = false;

        // Lead-in: scale runs linearly from 0 to 2 over 500 ms. onDraw treats 0..1 as the line
        // dropping and 1..2 as the arc growing.
        valueAnimator = ObjectAnimator.ofFloat(0, 2).setDuration(500);
        valueAnimator.setInterpolator(null);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                isRefreshfirst = true;
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Loop: scale runs 0 to 1 every 500 ms and restarts until done() cancels it.
        repeatValueAnimator = ObjectAnimator.ofFloat(0, 1).setDuration(500);
        repeatValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        repeatValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        repeatValueAnimator.setInterpolator(null);
        repeatValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                isRefreshfirst = false;
                scale = (float) animation.getAnimatedValue();//比例0到1之间
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //valueAnimator 执行完后 直接触发repeatValueAnimator动画
                if (isRefresh) {
                    repeatValueAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Ignored if already in done mode. Otherwise it cancels the loop and plays the frames with
     * scale going from 0 to 1 over 1000 ms, the same delay AnimationHeadLayout.onFinish returns.
     */
    public void done() {
        if (isDone) {
            return;
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (repeatValueAnimator != null) {
            repeatValueAnimator.cancel();
        }

        isScale = false;
        isRefresh = false;
        isDone = true;
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();//比例0到1之间
                invalidate();

            }
        });
        animator.start();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //----------"提拉动作"逻辑
        if (isScale) {
            // Pull: each line grows from one side toward the center and is scale*(width/2) long.
            // With width 400 and scale 0.5 the lines cover x 0..100 and 300..400; beyond scale 1
            // they stop at the center.
            if (scale <= 1) {
                canvas.drawLine(0, 0, scale * (getWidth() / 2), 0, paint);
                canvas.drawLine(getWidth() - scale * (getWidth() / 2), 0, getWidth(), 0, paint);
            } else {
                canvas.drawLine(0, 0, 1 * (getWidth() / 2), 0, paint);
                canvas.drawLine(getWidth() - 1 * (getWidth() / 2), 0, getWidth(), 0, paint);
            }
        }
        //-----------"刷新动作逻辑"
        else if (isRefresh) {
            // The lead-in line sits at the horizontal center, shifted right by half of paint2's
            // stroke width.
            if (isRefreshfirst) {
                if (scale <= 1) {
                    // First half: a vertical line runs from the top down to scale*height/2, for
                    // example to y 50 at scale 0.5 with height 200.
                    canvas.drawLine(getWidth() / 2 + paint2.getStrokeWidth() / 2f, 0, getWidth() / 2 + paint2.getStrokeWidth() / 2f, scale * (getHeight() / 2), paint2);
                } else {
                    // Second half: the line's top edge moves down until it meets the top of the
                    // arc box at height/2, while the arc sweeps (scale-1)*270 degrees. At scale
                    // 1.5 with height 200, the line spans y 50..100 and the arc covers 135
                    // degrees.
                    canvas.drawLine(getWidth() / 2 + paint2.getStrokeWidth() / 2f, (scale - 1) * (getHeight() / 2), getWidth() / 2 + paint2.getStrokeWidth() / 2f, getHeight() / 2 + 0f, paint2);
                    canvas.drawArc(new RectF(getWidth() / 2 - getHeight() / 8, getHeight() / 2, getWidth() / 2 + getHeight() / 8, getHeight() / 4 * 3), -90, (scale - 1) * 360 * 0.75f, false, paint2);
                }
            } else {
                // The lead-in ends with a 270 degree arc starting at -90, and the loop begins with
                // that same arc at scale 0, then turns it one full revolution per cycle.
                canvas.drawArc(new RectF(getWidth() / 2 - getHeight() / 8, getHeight() / 2, getWidth() / 2 + getHeight() / 8, getHeight() / 4 * 3), -90 + scale * 360, 270, false, paint2);
            }
        } else if (isDone) {
            // The index is (int)(14*scale), with the fraction dropped: scale 0.5 gives 7, and only
            // scale 1 reaches the last frame.
            int currentIndex = imgs[(int) ((imgs.length - 1) * scale)];
            Bitmap bitMap = BitmapFactory.decodeResource(getResources(), currentIndex);
            canvas.drawBitmap(bitMap, getWidth() / 2 - bitMap.getWidth() / 2, getHeight() / 2, paint2);
        }
    }
}
