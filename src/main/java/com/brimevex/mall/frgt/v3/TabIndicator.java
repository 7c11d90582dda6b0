package com.brimevex.mall.frgt.v3;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The mark under the selected tab of a header on a coloured background: a short white bar with
 * round ends (16 x 3 dp) that slides to the tab being swiped to.
 */
public class TabIndicator extends LinePagerIndicator {

    public TabIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMode(MODE_EXACTLY);
        setLineWidth(16 * density);
        setLineHeight(3 * density);
        setRoundRadius(1.5f * density);
        setStartInterpolator(new AccelerateInterpolator());
        setEndInterpolator(new DecelerateInterpolator(2.0f));
        setColors(0xFFFFFFFF);
    }
}
