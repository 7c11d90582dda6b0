package com.brimevex.mall.helper.calendar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

import com.brimevex.mall.utils.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers for calendar writes: the permission check and the pieces of an RRULE.
 */
public class CalendarUtil {

    private static final String[] WEEK_DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * Whether both calendar permissions are held; a missing one is logged, the write itself then
     * reports -2.
     */
    public static boolean checkPermission(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ctx == null) {
            return true;
        }
        boolean read = PermissionChecker.checkSelfPermission(ctx, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        boolean write = PermissionChecker.checkSelfPermission(ctx, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        if (!read || !write) {
            AppLogger.debug("CalendarUtil", "calendar permission missing, read=" + read + " write=" + write);
        }
        return read && write;
    }

    /**
     * RRULE UNTIL value: UTC date-time, e.g. 20240131T160000Z.
     */
    public static String formatUntilTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /**
     * Two-letter RRULE weekday of the time, e.g. "MO".
     */
    public static String getWeekDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Day of the month of the time, 1 to 31.
     */
    public static int getMonthDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
