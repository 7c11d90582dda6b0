/*
 * Draws a stroked chevron whose direction is held as one of four strings. setDirection ignores
 * unknown values and redraws only on a real change. onDraw rebuilds the shared Path on each call
 * from the padded bounds. Any direction other than up, left or right draws the downward shape,
 * which is also the starting value.
 */
package com.solrato.libs.arrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chevron pointing "up", "down", "left" or "right", drawn as two strokes across the view.
 */
public class Arrow extends View {

    /**
     * The paint and path are created once and reused by every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String direction = "down";

    public Arrow(Context context) {
        this(context, null);
    }

    public Arrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(0xFF999999);
        // A stroke 1.5dp wide.
        paint.setStrokeWidth(1.5f * context.getResources().getDisplayMetrics().density);
    }

    /** "up", "down", "left" or "right"; anything else keeps the current direction. */
    public void setDirection(String direction) {
        if ("up".equals(direction) || "down".equals(direction)
                || "left".equals(direction) || "right".equals(direction)) {
            if (!direction.equals(this.direction)) {
                this.direction = direction;
                invalidate();
            }
        }
    }

    public String getDirection() {
        return direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke extends half its width on each side of the path, so insetting by the full width
        // keeps the round caps inside the padded area.
        float inset = paint.getStrokeWidth();
        float l = getPaddingLeft() + inset;
        float t = getPaddingTop() + inset;
        float r = getWidth() - getPaddingRight() - inset;
        float b = getHeight() - getPaddingBottom() - inset;
        float cx = (l + r) / 2;
        float cy = (t + b) / 2;
        path.reset();
        switch (direction) {
            case "up":
                // Vertical chevrons span the full width and half the height. For example, a 24x24
                // view with a 3px stroke gives l=t=3, r=b=21 and a quarter-height of 4.5, so the
                // points are (3,16.5), (12,7.5) and (21,16.5).
                path.moveTo(l, cy + (b - t) / 4);
                path.lineTo(cx, cy - (b - t) / 4);
                path.lineTo(r, cy + (b - t) / 4);
                break;
            case "left":
                // Horizontal chevrons span the full height and half the width, with the point on
                // the left.
                path.moveTo(cx + (r - l) / 4, t);
                path.lineTo(cx - (r - l) / 4, cy);
                path.lineTo(cx + (r - l) / 4, b);
                break;
            case "right":
                path.moveTo(cx - (r - l) / 4, t);
                path.lineTo(cx + (r - l) / 4, cy);
                path.lineTo(cx - (r - l) / 4, b);
                break;
            // Reached for "down", the only other value setDirection accepts.
            default:
                path.moveTo(l, cy - (b - t) / 4);
                path.lineTo(cx, cy + (b - t) / 4);
                path.lineTo(r, cy - (b - t) / 4);
                break;
        }
        canvas.drawPath(path, paint);
    }
}
