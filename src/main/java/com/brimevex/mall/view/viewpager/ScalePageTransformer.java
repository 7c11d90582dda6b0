/*
 * Scales each page linearly by its distance from the centre: 1.0 at position 0, down to 0.9 at one
 * page away or more.
 */
package com.brimevex.mall.view.viewpager;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Clamping keeps pages beyond one page away at the minimum scale.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        float scaleFactor;
        if (position < 0) {
            // Example: position -0.5 gives 0.5 * 0.1 = 0.05, so size is 0.95.
            scaleFactor = (1 + position) * (1 - 0.9f);
        } else {
            scaleFactor = (1 - position) * (1 - 0.9f);
        }
        float size = scaleFactor + 0.9f;

        page.setScaleX(size);
        page.setScaleY(size);

        // Below KitKat, the parent is asked to lay out again after scaling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }
    }
}
