package com.brimevex.mall.frgt.v3;

import android.content.Context;

/**
 * The mark under the selected channel of the V3 home's channel bar: the short white bar of
 * {@link TabIndicator}.
 */
public class V3NavIndicator extends TabIndicator {

    public V3NavIndicator(Context context) {
        super(context);
    }
}
