package com.brimevex.mall.view;

import android.content.Context;

/**
 * A channel title of the home channel bar (V2 home): an {@link IconTitleView} (background picture
 * target, left icon when selected, normal and selected colours) that is styled once its settings
 * are made.
 */
public class NavItemView extends IconTitleView {

    public NavItemView(Context context) {
        super(context);
    }

    /**
     * Applies the text, icon and colours set so far.
     */
    public void bind() {
        updateStyle();
    }
}
