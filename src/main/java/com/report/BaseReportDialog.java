package com.report;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The name the live-room dialogs extend; all page reporting is ReportDialog's.
 */
public class BaseReportDialog extends ReportDialog {
    public BaseReportDialog(@NonNull Context context) {
        super(context);
    }

    public BaseReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
