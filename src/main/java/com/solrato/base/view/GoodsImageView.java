/*
 * Draws a ratio-sized image and, when status is non-zero, a translucent dark wash over it. For
 * status -1 it also centers a sale-out bitmap inside an 8 dp inset, scaled to fit. The default
 * bitmap is decoded once and shared by all instances, and a per-view bitmap set through
 * setSaleOutBitmap takes precedence over it.
 */
package com.solrato.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.solrato.base.res.ResIds;

public class GoodsImageView extends RatioImageView {

    public static int saleOutIconRes = ResIds.DrawableIds.icon_sale_out;
    public static Bitmap defaultSaleOutBitmap;

    private int status = 0;
    private Bitmap saleOutBitmap;
    private PaintFlagsDrawFilter drawFilter;
    private Paint paint;
    public float padding;

    public GoodsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (defaultSaleOutBitmap == null) {
            defaultSaleOutBitmap = BitmapFactory.decodeResource(getResources(), saleOutIconRes);
        }
        padding = dpToPx(8);
    }

    public void setSaleOutBitmap(Bitmap saleOutBitmap) {
        this.saleOutBitmap = saleOutBitmap;
    }

    public void setStatus(@IntRange(from = -2, to = 0) int status) {
        this.status = status;
        // postInvalidate lets this be called from any thread; the new status shows on the next
        // draw.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Set after the image is drawn, so antialiasing and bitmap filtering apply to the overlay
        // drawn below.
        canvas.setDrawFilter(drawFilter);
        if (status == 0) {
            return;
        }

        canvas.drawColor(0x55000000);
        switch (status) {
            case -1:
                // Other non-zero statuses, such as -2, get only the wash.
                drawSaleOut(canvas, saleOutBitmap == null ? defaultSaleOutBitmap : saleOutBitmap);
                break;
            default:
                break;
        }
    }

    private void drawSaleOut(Canvas canvas, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        // A uniform scale that fits the bitmap in the padded area. Example: a 200x100 px view, 16
        // px padding and a 100x50 bitmap give min(168/100, 68/50) = 1.36, so the bitmap is drawn
        // 136x68 at left 32, top 16.
        float scale = Math.min(
                (getWidth() - padding * 2) / bitmap.getWidth(),
                (getHeight() - padding * 2) / bitmap.getHeight());

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        float left = padding + (getWidth() - padding * 2 - bitmap.getWidth() * scale) / 2;
        float top = padding + (getHeight() - padding * 2 - bitmap.getHeight() * scale) / 2;
        RectF dst = new RectF(
                left, top,
                left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
