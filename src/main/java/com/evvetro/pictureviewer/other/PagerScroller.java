/*
 * Reports that scrolling is in progress exactly when the inherited scroller's computeScrollOffset
 * returns true.
 */
package com.evvetro.pictureviewer.other;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class PagerScroller extends FlingScroller {

    public PagerScroller(Context context) {
        super(context);
    }

    @Override
    public boolean isScrolling() {
        return scroller.computeScrollOffset();
    }
}
