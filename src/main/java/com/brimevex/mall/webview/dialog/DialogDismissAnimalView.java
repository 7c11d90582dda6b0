/*
 * Plays a 300 ms shrink animation: the animator drives value from 1 to 0, each step redraws, and
 * reaching 0 runs the finish callback. Each frame draws into a rectangle that moves from a
 * width-sized centered square toward tRect, showing the source bitmap's middle square first and
 * the target bitmap once value falls below 0.5. Set the bitmaps and the callback before start().
 */
package com.brimevex.mall.webview.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class DialogDismissAnimalView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animation progress: 1 draws at sRect and 0 draws at tRect.
     */
    private float value = 1;
    private Bitmap srcBitmap;
    private Bitmap targetBitmap;
    private Rect tRect;
    private Rect sRect;
    private ValueAnimator animator;
    private Runnable finishRunnable;

    public DialogDismissAnimalView(Context context, Rect tRect) {
        super(context);
        this.tRect = tRect;
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (float) animation.getAnimatedValue();
                invalidate();
                // Runs on the final frame, when the animator reaches its end value of 0.
                if (value == 0 && finishRunnable != null) {
                    finishRunnable.run();
                }
            }
        });
        animator.setDuration(300);
    }

    public void setFinishRunnable(Runnable finishRunnable) {
        this.finishRunnable = finishRunnable;
    }

    public ValueAnimator getAnimator() {
        return animator;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    public void setTargetBitmap(Bitmap targetBitmap) {
        this.targetBitmap = targetBitmap;
    }

    public void start() {
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sRect == null) {
            // Built on first draw, once the view has a size: a square as wide as the view,
            // centered vertically, so 1080x1920 gives top 420 and bottom 1500.
            sRect = new Rect(0, (getHeight() - getWidth()) / 2, getWidth(), (getHeight() - getWidth()) / 2 + getWidth());
        }

        Bitmap bitmap;
        Rect bRect;
        if (value < 0.5 && targetBitmap != null) {
            bitmap = targetBitmap;
            bRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // The bitmap's width scaled to the target height, keeping its aspect ratio: a 200x100
            // bitmap with a tRect height of 50 gives 100.
            float bHeight = (float) bitmap.getWidth() / bitmap.getHeight() * tRect.height();

            // Keeps the right edge fixed and changes the left edge of the Rect passed to the
            // constructor to fit that ratio.
            tRect.left = (int) (tRect.right - bHeight);

        } else {
            bitmap = srcBitmap;
            // no snapshot of the web view is available
            if (bitmap == null) {
                return;
            }
            // Crops the middle square: a 1080x2000 bitmap uses rows 460 to 1540.
            int offset = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            bRect = new Rect(0, offset, bitmap.getWidth(), bitmap.getWidth() + offset);
        }


        // Each edge moves linearly from sRect at value 1 to tRect at 0, and value 0.5 gives the
        // midpoint.
        int left = (int) ((float) tRect.left - ((float) tRect.left - sRect.left) * value);
        int top = (int) ((float) tRect.top - ((float) tRect.top - sRect.top) * value);
        int right = (int) ((float) tRect.right - ((float) tRect.right - sRect.right) * value);
        int bottom = (int) ((float) tRect.bottom - ((float) tRect.bottom - sRect.bottom) * value);

        canvas.drawBitmap(bitmap, bRect, new Rect(left, top, right, bottom), paint);
    }
}
