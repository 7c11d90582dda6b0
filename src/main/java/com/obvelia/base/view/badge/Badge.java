package com.obvelia.base.view.badge;

import android.view.View;

/**
 * Short entry to a view's badge (see BadgeHelper).
 */
public final class Badge {
    private Badge() {
    }

    public static BadgeHelper attach(View view) {
        return BadgeHelper.with(view);
    }
}
