/*
 * Checks that GoodsImageView draws its picture unchanged for the default status and dimmed for a
 * status other than normal. The view is drawn with native graphics onto a white bitmap and one
 * pixel is read back.
 */
package com.solrato.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Cart pictures dimmed for goods that cannot be bought. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsImageViewTest {

    /**
     * Measures and lays out the view at 200 by 200, draws it over white, and returns the pixel at
     * (1, 1). No image is set, so that pixel shows only what the view paints itself.
     */
    private static int cornerAfterDrawing(GoodsImageView image) {
        image.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 200, 200);
        Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        out.eraseColor(Color.WHITE);
        image.draw(new Canvas(out));
        return out.getPixel(1, 1);
    }

    @Test
    public void anyStatusButNormalDimsThePicture() {
        GoodsImageView image = new GoodsImageView(RuntimeEnvironment.getApplication(), null);
        assertEquals(Color.WHITE, cornerAfterDrawing(image));

        image.setStatus(-2);
        // The expected red of 0xAA is 170, which is two thirds of 255, with a tolerance of 2 for
        // rounding.
        int dimmed = cornerAfterDrawing(image);
        // about a third black over white
        assertEquals(0xAA, Color.red(dimmed), 2);
    }
}
