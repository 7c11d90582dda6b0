package com.brimevex.mall.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the base library's ratio image view: height follows width by the ratio
 * (width / height) given in XML or by setRatio.
 */
public class RatioImageView extends com.solrato.base.view.RatioImageView {

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
