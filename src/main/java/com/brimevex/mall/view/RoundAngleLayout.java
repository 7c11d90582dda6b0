/*
 * Clips everything its children draw to a rounded rectangle covering the whole view. The clip path
 * is rebuilt on each draw from the current size and radius. setRadius changes the radius and
 * redraws, and a radius of 0 or less turns clipping off.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content is clipped to a rectangle with rounded corners (5dp unless set).
 */
public class RoundAngleLayout extends FrameLayout {

    private float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundAngleLayout(Context context) {
        this(context, null);
    }

    public RoundAngleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default of 5dp converted to px, e.g. 15px at density 3.
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param radius corner radius in px
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of 0 or less draws the children unclipped.
        if (radius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Bounds are taken from the current size on every draw, so a resize is followed without
        // any size callback.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Only the children's drawing is clipped; the layout's own background is drawn before
        // dispatchDraw and keeps square corners, and restoreToCount removes the clip for anything
        // drawn afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
