/*
 * Plays an "add to cart" effect: a temporary 40dp image of the goods icon is added to the
 * container and flown along a curve toward the cart button. The start point is taken above the
 * goods name and the end point near the cart, both in window coordinates. A quadratic Path joins
 * them, and a linear 800 ms ValueAnimator walks its length through PathMeasure. Each frame moves,
 * shrinks and spins the image. When the animation ends, the image is removed from the container
 * and the listener is told.
 */
package com.brimevex.mall.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 购物车飞翔动画
 */

public class CartFlyAnimator {
    public static void flyToCart(Context context, TextView tvGoodName, ImageButton cartButton, final RelativeLayout container, String iconUrl, AnimationEndListener listener) {
        // Reused on every frame to receive the x and y from getPosTan, so no array is allocated
        // per frame.
        final float[] position = new float[2];
        final ImageView flyingImage = new ImageView(context);
        flyingImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader.getInstance().displayDefault(iconUrl, flyingImage);
        container.addView(flyingImage, new RelativeLayout.LayoutParams(DisplayUtils.dpToPxDefault(40.0F), DisplayUtils.dpToPxDefault(40.0F)));

        int[] nameLocation = new int[2];
        tvGoodName.getLocationInWindow(nameLocation);
        int[] cartLocation = new int[2];
        cartButton.getLocationInWindow(cartLocation);

        float startX = nameLocation[0];
        // Starts four text heights above the name's top edge. With a top at y 600 and a height of
        // 50, startY is 400.
        float startY = nameLocation[1] - tvGoodName.getHeight() * 4;
        float endX = cartLocation[0];
        // getWidth() / 2 is integer division, so a cart 45 px wide lifts the end point by 22 px.
        float endY = cartLocation[1] - cartButton.getWidth() / 2;

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point is half the start coordinates. A start of (200, 400) gives (100, 200),
        // which bends the curve toward the window origin.
        path.quadTo(startX / 2, startY / 2, endX, endY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);

        // Animates a distance along the path, from 0 to its full length, so each value maps
        // straight to a point through getPosTan.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, position, null);
                flyingImage.setTranslationX(position[0]);
                flyingImage.setTranslationY(position[1]);
                // Scale and rotation follow the fraction of the path travelled. Halfway the
                // scale is 1.0 and the rotation 180°. At the end they are 0.5 and 360°.
                float fraction = animation.getAnimatedFraction();
                flyingImage.setScaleX(1.5f - fraction);
                flyingImage.setScaleY(1.5f - fraction);
                flyingImage.setRotation(360 * fraction);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after cancel, so the image is removed
                // and the listener is called in that case too. The listener must not be null or
                // this line throws.
                container.removeView(flyingImage);
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

}
