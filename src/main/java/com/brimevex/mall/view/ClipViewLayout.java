/*
 * Lets the user pick a square region of a picture. setImageSrc decodes it from a content Uri,
 * possibly downsampled, into a full-size ImageView drawn through one Matrix, and MaskView on top
 * darkens everything outside clipRect. onSizeChanged sets clipRect and setImageSrc sets the
 * bitmap; both call resetMatrix, which acts only once both exist, so either may come first. Drags
 * and pinches edit the same matrix, and keepCovering corrects it after each move. clip() inverts
 * that matrix to map the square back to bitmap pixels.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Crops a picture to a square: the picture can be dragged and pinch-zoomed under a dimmed mask
 * with a clear square in the middle (as wide as the view less a margin on each side), and clip()
 * returns the part inside the square. The picture always covers the square.
 */
public class ClipViewLayout extends FrameLayout {

    /**
     * Zoom cap relative to minScale: pinching can enlarge the picture to at most four times its
     * covering scale.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Decode halves the picture until its longer side is at most this, e.g. 5000 px gives sample 4
     * and 1250 px.
     */
    private static final int MAX_DECODE_SIDE = 2048;

    private final ImageView imageView;
    private final MaskView maskView;
    /**
     * Maps bitmap pixels to view coordinates; display, touch handling, keepCovering and clip all
     * share it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The square in view coordinates; empty until the first onSizeChanged.
     */
    private final RectF clipRect = new RectF();
    private final int horizontalMargin;

    private Bitmap bitmap;
    /**
     * Scale at which the bitmap just covers the square; the floor for pinch zoom.
     */
    private float minScale = 1f;

    /**
     * 0 idle, 1 dragging with one finger, 2 pinching.
     */
    private int mode;
    private final PointF last = new PointF();
    private float lastDistance;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 30 dp in pixels, e.g. 90 px at density 3.
        horizontalMargin = Math.round(30 * getResources().getDisplayMetrics().density);
        setBackgroundColor(0xFF000000);
        imageView = new ImageView(context);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the image so it draws on top of it.
        maskView = new MaskView(context);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Square side is the width less both margins, centred vertically: w=1080, h=1920, margin
        // 90 gives side 900 and rect (90, 510, 990, 1410); a width under two margins leaves the
        // rect empty.
        float side = w - horizontalMargin * 2;
        clipRect.set(horizontalMargin, (h - side) / 2f, horizontalMargin + side, (h + side) / 2f);
        maskView.invalidate();
        // Refits the picture to the new square, discarding any pan or zoom.
        resetMatrix();
    }

    /**
     * Shows the picture at uri, scaled to just cover the square and centred on it.
     */
    public void setImageSrc(Uri uri) {
        bitmap = decode(uri);
        imageView.setImageBitmap(bitmap);
        // If decoding failed, bitmap is null: the view is cleared, resetMatrix does nothing and
        // touches skip the crop handling.
        resetMatrix();
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // First pass reads only the dimensions, without allocating pixels.
            bounds.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            if (in != null) {
                in.close();
            }
            int sample = 1;
            // If the bounds could not be read the sizes are negative and the sample stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            return decoded;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from opening or decoding leaves the view without a picture.
            return null;
        }
    }

    private void resetMatrix() {
        if (bitmap == null || clipRect.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides cover the square: a 900 px square over 1800×1200 gives
        // max(0.5, 0.75) = 0.75, i.e. 1350×900.
        minScale = Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Centres the scaled picture on the square; with the numbers above the offset is (540 −
        // 675, 960 − 450) = (−135, 510).
        matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * minScale / 2, clipRect.centerY() - bitmap.getHeight() * minScale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinching and records the starting spacing.
                if (event.getPointerCount() >= 2) {
                    mode = 2;
                    lastDistance = distance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Dragging follows pointer 0 only.
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                } else if (mode == 2 && event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    // A zero spacing would divide by zero, so that step is skipped.
                    if (lastDistance > 0) {
                        float factor = distance / lastDistance;
                        float current = currentScale();
                        // Clamps the step so the scale stays within [minScale, 4·minScale]:
                        // minScale 0.75, current 2.8, raw 1.2 gives upper bound 3.0/2.8 ≈ 1.071,
                        // so the scale lands on 3.0.
                        factor = Math.max(minScale / current, Math.min(MAX_SCALE * minScale / current, factor));
                        // Pivot at the midpoint between the fingers, so the spot under them stays
                        // put.
                        matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDistance = distance;
                }
                // Runs after every move so a pan or zoom can never leave part of the square
                // uncovered.
                keepCovering();
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture; dragging resumes only on a new
                // ACTION_DOWN.
                mode = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                break;
            default:
                break;
        }
        // With a picture, every event is consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Valid as the uniform scale because only equal-axis scales and translations are ever
        // applied.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so no part of the square is left uncovered.
     */
    private void keepCovering() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // Each axis is corrected by the gap on one side only; while the scale is at least minScale
        // the picture is as large as the square, so fixing one edge cannot uncover the other, e.g.
        // image.left 120 against 90 gives dx −30.
        if (image.left > clipRect.left) {
            dx = clipRect.left - image.left;
        } else if (image.right < clipRect.right) {
            dx = clipRect.right - image.right;
        }
        if (image.top > clipRect.top) {
            dy = clipRect.top - image.top;
        } else if (image.bottom < clipRect.bottom) {
            dy = clipRect.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /**
     * The part of the picture inside the square, at the picture's own resolution (at most 2048 px
     * a side), or null without a picture.
     */
    public Bitmap clip() {
        if (bitmap == null || clipRect.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(clipRect);
        // Maps the square back to bitmap pixels: with the fitted matrix above, (90, 510, 990,
        // 1410) becomes (300, 0, 1500, 1200).
        inverse.mapRect(source);
        // Rounding can push edges just past the bitmap, so left and top are clamped at 0 and the
        // size to what remains, keeping createBitmap in bounds.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * Dims everything but the square and outlines the square in white.
     */
    private class MaskView extends View {

        private final Paint dimPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        MaskView(Context context) {
            super(context);
            dimPaint.setColor(0x99000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(0xFFFFFFFF);
            // At least one pixel wide, otherwise one dp.
            borderPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // Even-odd fill of the view bounds plus the square leaves the square as a hole, so
            // only the surround is dimmed.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(clipRect, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRect(clipRect, borderPaint);
        }
    }
}
