package com.sylelix.videoplayer;

/**
 * Video lengths as text, under the name the goods grid uses (see VideoTimeUtils).
 */
public class DurationFormatter extends VideoTimeUtils {

    public static String formatSeconds(long seconds) {
        return formatDuration(seconds);
    }
}
