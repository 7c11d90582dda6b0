package com.report;

import android.view.View;

/**
 * Detach side of ExposureReporter for adapters that only know an IpvPage.
 */
public final class ViewExposureReporter {
    private ViewExposureReporter() {
    }

    public static void onViewDetached(View view, IpvPage page) {
        ExposureReporter.onViewDetached(view, page);
    }
}
