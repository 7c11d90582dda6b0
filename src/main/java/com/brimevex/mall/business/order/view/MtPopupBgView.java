package com.brimevex.mall.business.order.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The bubble behind a popup: a rounded box with a small triangle on the side of the anchor
 * (above the box when the popup opens below the anchor, below it otherwise), the triangle's tip
 * pointing at the anchor's centre. The owner sets the sizes and positions (screen pixels) and
 * takes the drawing as a bitmap (convertViewToBitmap) for the popup's background.
 */
public class MtPopupBgView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();

    private int[] contentPosition = new int[2];
    private int[] posCenterPosition = new int[2];
    private int radius;
    private int posViewHeight;
    private int viewWidth;
    private int viewHeight;
    private boolean showDown = true;
    private int tranWidth;
    private int tranHeight;

    public MtPopupBgView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
    }

    /**
     * Screen position of the popup's top-left corner.
     */
    public void setContentPosition(int[] contentPosition) {
        this.contentPosition = contentPosition;
    }

    /**
     * Screen position of the anchor's centre.
     */
    public void setPosCenterPosition(int[] posCenterPosition) {
        this.posCenterPosition = posCenterPosition;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setPosViewHeight(int posViewHeight) {
        this.posViewHeight = posViewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setShowDown(boolean showDown) {
        this.showDown = showDown;
    }

    public void setTranWidth(int tranWidth) {
        this.tranWidth = tranWidth;
    }

    public void setTranHeight(int tranHeight) {
        this.tranHeight = tranHeight;
    }

    public void setBackColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize(viewHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBubble(canvas, getWidth() > 0 ? getWidth() : viewWidth, getHeight() > 0 ? getHeight() : viewHeight);
    }

    private void drawBubble(Canvas canvas, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        float top = showDown ? tranHeight : 0;
        float bottom = showDown ? height : height - tranHeight;
        box.set(0, top, width, bottom);
        canvas.drawRoundRect(box, radius, radius, paint);

        // The tip sits at the anchor's centre, kept within the straight part of the box's edge.
        float tipX = posCenterPosition[0] - contentPosition[0];
        float half = tranWidth / 2f;
        float min = radius + half;
        float max = width - radius - half;
        tipX = min > max ? width / 2f : Math.max(min, Math.min(max, tipX));
        path.reset();
        if (showDown) {
            path.moveTo(tipX - half, top);
            path.lineTo(tipX, 0);
            path.lineTo(tipX + half, top);
        } else {
            path.moveTo(tipX - half, bottom);
            path.lineTo(tipX, height);
            path.lineTo(tipX + half, bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * The bubble drawn into a bitmap of the popup's size (viewWidth x viewHeight).
     */
    public Bitmap convertViewToBitmap() {
        int width = Math.max(1, viewWidth);
        int height = Math.max(1, viewHeight);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawBubble(new Canvas(bitmap), width, height);
        return bitmap;
    }
}
