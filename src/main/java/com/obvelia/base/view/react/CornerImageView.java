/*
 * An image view that can clip its drawing to a rectangle with a separate corner radius for each
 * corner. setCorner stores the four radii and requests a redraw. onDraw builds a rounded path over
 * the full view bounds and clips the canvas to it before the normal image drawing. With all four
 * radii at zero, nothing is clipped.
 */
package com.obvelia.base.view.react;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CornerImageView extends AppCompatImageView {

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int rt = 0;
    private int rb = 0;
    private int lt = 0;
    private int lb = 0;

    /**
     * The rectangle, radii array and path are created on the first rounded draw and reused on
     * later draws, avoiding an allocation every frame.
     */
    private float[] roundRadii;
    private RectF roundRect;
    private Path roundPath;

    /**
     * Radii are in pixels, given clockwise from the top-left, the same order onDraw uses to fill
     * roundRadii.
     */
    public void setCorner(int lt, int rt, int rb, int lb) {
        this.lt = lt;
        this.rt = rt;
        this.rb = rb;
        this.lb = lb;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lt != 0 || rt != 0 || rb != 0 || lb != 0) {
            if (roundRect == null) {
                roundRect = new RectF();
            }
            roundRect.set(0, 0, getWidth(), getHeight());

            if (roundRadii == null) {
                roundRadii = new float[8];
            }
            // The path takes an x and y radius for each corner, in the order top-left, top-right,
            // bottom-right, bottom-left. Each value is written twice so the corners are circular.
            roundRadii[0] = lt;
            roundRadii[1] = lt;
            roundRadii[2] = rt;
            roundRadii[3] = rt;
            roundRadii[4] = rb;
            roundRadii[5] = rb;
            roundRadii[6] = lb;
            roundRadii[7] = lb;

            if (roundPath == null) {
                roundPath = new Path();
            }
            roundPath.reset();
            roundPath.addRoundRect(roundRect, roundRadii, Path.Direction.CW);

            canvas.clipPath(roundPath);
        }

        super.onDraw(canvas);
    }
}
