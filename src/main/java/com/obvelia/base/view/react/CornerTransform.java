/*
 * A Glide bitmap transformation that rounds each of the four corners of a loaded image with its
 * own radius. transform draws the source through a shader-filled rounded path into a bitmap taken
 * from the pool. updateDiskCacheKey, equals and hashCode all depend on the four radii, so results
 * with different corners are kept apart in caches. When no radius is positive, the source bitmap
 * passes through unchanged and no key bytes are added.
 */
package com.obvelia.base.view.react;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

/**
 * Glide分别设定4个角
 */
public class CornerTransform extends BitmapTransformation {
    private int rt, rb, lt, lb;
    public static final String ID = "com.sylelix.reactview.CornerTransform$rt$rb$lt$lb";
    private static final byte[] ID_BYTES = ID.getBytes();

    /**
     * The argument order is rt, rb, lt, lb, unlike CornerImageView.setCorner, which takes lt, rt,
     * rb, lb.
     */
    public CornerTransform(int rt, int rb, int lt, int lb) {
        super();
        this.rt = rt;
        this.rb = rb;
        this.lt = lt;
        this.lb = lb;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (rt <= 0 && rb <= 0 && lt <= 0 && lb <= 0) {
            return toTransform;
        }
        int realWidth = toTransform.getWidth();
        int realHeight = toTransform.getHeight();
        // The output keeps the source's pixel size rather than outWidth by outHeight. setHasAlpha
        // lets the cut-away corners stay transparent.
        Bitmap bitmap = pool.get(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        //对新生成的Bitmap进行缩放
        Canvas canvas = new Canvas(bitmap);
        //计算缩放比
        float widthScale = realWidth / (float) outWidth;
        float heightScale = realHeight / (float) outHeight;
        canvas.scale(widthScale, heightScale);

        //圆角就看这吧
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix shaderMatrix = new Matrix();
        shaderMatrix.setScale(1 / widthScale, 1 / heightScale);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        RectF rectF = new RectF(0, 0, outWidth, outHeight);
        float[] radius = new float[8];
        radius[0] = radius[1] = lt;
        radius[2] = radius[3] = rt;
        radius[4] = radius[5] = rb;
        radius[6] = radius[7] = lb;
        Path path = new Path();
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        if (rt <= 0 && rb <= 0 && lt <= 0 && lb <= 0) {
            return;
        }
        messageDigest.update(ID_BYTES);
        // Four ints fill exactly 16 bytes, so any change of radius changes the key.
        messageDigest.update(ByteBuffer.allocate(16).putInt(rt).putInt(rb).putInt(lt).putInt(lb).array());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof CornerTransform))
            return false;
        CornerTransform transform = (CornerTransform) o;
        // Two transforms are equal only when all four radii match, consistent with hashCode, which
        // uses the same fields.
        return !(rt != transform.rt || rb != transform.rb || lt != transform.lt || lb != transform.lb);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rt, rb, lt, lb);
    }
}
