/*
 * Draws one bitmap inside the view's padding, scaled by the smaller of the width and height ratios
 * so it fits undistorted and centred in the spare space; setBitmap swaps the bitmap and asks for a
 * redraw.
 */
package com.brimevex.mall.view.title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * One icon of the title bar's menu dialog: the bitmap scaled to fit inside the padding, keeping
 * its aspect ratio and centred.
 */
public class MenuItemView extends View {

    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final RectF dst = new RectF();

    public MenuItemView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a live bitmap.
        if (bitmap == null || bitmap.isRecycled()) return;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding may leave no room, for example before layout; then there is nothing to scale
        // into.
        if (w <= 0 || h <= 0) return;
        // Example: a 100x50 area and a 40x40 bitmap give min(2.5, 1.25) = 1.25, so it is drawn
        // 50x50 and starts 25 px in from the left padding.
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        float bw = bitmap.getWidth() * scale;
        float bh = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (w - bw) / 2;
        float top = getPaddingTop() + (h - bh) / 2;
        dst.set(left, top, left + bw, top + bh);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }
}
