package com.sylelix.videoplayer;

import java.util.Locale;

/**
 * Video lengths as text.
 */
public class VideoTimeUtils {

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on, e.g. 75 gives "01:15".
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) seconds = 0;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
