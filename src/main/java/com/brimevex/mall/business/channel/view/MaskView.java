/*
 * A plain View subclass with no drawing or behaviour of its own; its constructors forward to View
 * so it can be built in code or inflated from XML.
 */
package com.brimevex.mall.business.channel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
