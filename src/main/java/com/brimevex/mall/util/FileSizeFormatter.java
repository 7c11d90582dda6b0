/*
 * Joins two byte counts as megabyte texts; toMb divides by 1024 twice in float, e.g. 1258291 bytes
 * gives "1.20M".
 */
package com.brimevex.mall.util;

import java.util.Locale;

/**
 * Download progress as text, e.g. "1.20M/5.00M".
 */
public class FileSizeFormatter {

    public static String format(long currentBytes, long totalBytes) {
        return toMb(currentBytes) + "/" + toMb(totalBytes);
    }

    private static String toMb(long bytes) {
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }
}
