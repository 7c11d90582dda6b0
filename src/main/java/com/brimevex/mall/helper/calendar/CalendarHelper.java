/*
 * Writes events with one alert reminder into the Android calendar provider and deletes them again.
 * insertEvent and insertEventGetId first get a calendar id from getOrCreateCalendarId, which takes
 * the first calendar the provider lists or otherwise inserts a local one. fillEventValues then
 * maps a CalendarEvent onto event columns, and buildRrule completes its recurrence rule before the
 * event row and its reminder row are inserted. On API 23 and above the calendar query, the
 * calendar and event inserts and the event delete each first check the runtime permission.
 * Failures return negative codes: -2 when a permission is missing, -1 when the provider gives back
 * nothing.
 */
package com.brimevex.mall.helper.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.content.PermissionChecker;

import java.util.TimeZone;

/**
 * 日历工具类
 * Android6.0后需要动态授权,否则无法写入日历
 */
public class CalendarHelper {
    /**
     * Shared buffer for buildRrule, emptied at the start of every call; the rule is returned
     * through toString, so the caller gets its own String.
     */
    private static StringBuilder rruleBuilder = new StringBuilder();
    private static String calendarName = "sample";  //日历名称
    /**
     * Used three times in createCalendar: as ACCOUNT_NAME, as OWNER_ACCOUNT and as the account
     * query parameter on the insert URI.
     */
    private static String accountName = "com.example.sample";//用户名称
    private static String displayName = "sample";//日历显示名称

    /**
     * Any negative result from queryCalendarId falls through to createCalendar, the -2 for a
     * missing read permission as well as the -1 for no rows. In that case the caller gets whatever
     * createCalendar returns, including its own -1 or -2.
     */
    public static long getOrCreateCalendarId(Context ctx) {
        long id = queryCalendarId(ctx);
        if (id >= 0) {
            return id;
        } else {
            return createCalendar(ctx);
        }
    }

    /**
     * Queries every calendar with no selection and takes the _ID of the first row, whatever
     * account it belongs to. Returns -2 on API 23+ without READ_CALENDAR, and -1 for a null cursor
     * or an empty result.
     */
    private static long queryCalendarId(Context ctx) {
        Cursor userCursor = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = PermissionChecker.checkSelfPermission(ctx, Manifest.permission.READ_CALENDAR);
            if (ret == PackageManager.PERMISSION_GRANTED) {
                userCursor = ctx.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
            } else {
                return -2L;
            }
        } else {
            // Below API 23 the permission is granted at install time, so the query runs without a
            // check.
            userCursor = ctx.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
        }
        if (null == userCursor) {
            return -1;
        }
        int count = userCursor.getCount();
        long id = -1;
        // With zero rows, id stays -1, and getOrCreateCalendarId treats that as "create one".
        if (count > 0) {
            userCursor.moveToFirst();
            id = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
        }
        // Reached on both the empty and non-empty paths, so the cursor is closed whenever it was
        // opened.
        userCursor.close();
        return id;
    }

    /**
     * Inserts a visible local calendar owned by accountName in the device's default time zone.
     * Returns the new row id, -2 without WRITE_CALENDAR on API 23+, or -1 when the insert yields
     * no URI.
     */
    private static long createCalendar(Context ctx) {
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, calendarName);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#515bd4"));
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
        values.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
        values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2,3,4");
        values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");
        values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2");
        // The calendar provider accepts new calendars only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER together with an account name and type that match the values being
        // inserted.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        //必须添加写日历权限
        Uri result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = PermissionChecker.checkSelfPermission(ctx, Manifest.permission.WRITE_CALENDAR);
            if (ret == PackageManager.PERMISSION_GRANTED) {
                result = ctx.getContentResolver().insert(calendarUri, values);
            } else {
                return -2L;
            }
        } else {
            result = ctx.getContentResolver().insert(calendarUri, values);
        }
        if (null == result) {
            return -1L;
        }
        // The new calendar's id is the last path segment of the returned row URI.
        return ContentUris.parseId(result);
    }

    /**
     * 添加一条事件日程
     */
    public static int insertEvent(Context ctx, CalendarEvent e) {
        // Returns 0 on success, or a negative code from any of the steps below.
        CalendarUtil.checkPermission(ctx);
        long calendarID = getOrCreateCalendarId(ctx);
        if (calendarID < 0) {
            // Casting a -1 or -2 calendar code to int keeps its value, so callers see the same
            // codes here as from the event insert.
            return (int) calendarID;
        }
        Uri eventUri = CalendarContract.Events.CONTENT_URI;
        Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
        //事件
        ContentValues values = new ContentValues();
        // Ties the event to the calendar resolved above; fillEventValues adds the remaining
        // columns afterwards.
        values.put(CalendarContract.Events.CALENDAR_ID, calendarID);
        fillEventValues(e, values);
        Uri result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = PermissionChecker.checkSelfPermission(ctx, Manifest.permission.WRITE_CALENDAR);
            if (ret == PackageManager.PERMISSION_GRANTED) {
                result = ctx.getContentResolver().insert(eventUri, values);
            } else {
                return -2;
            }
        } else {
            result = ctx.getContentResolver().insert(eventUri, values);
        }
        if (null == result) {
            return -1;
        }
        // The event id parsed from the row URI becomes the reminder's EVENT_ID, so the reminder
        // must be inserted after the event.
        long id = ContentUris.parseId(result);
        //提醒
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, id);
        // Reminders.MINUTES is how many minutes before the event start the alert fires.
        reminderValues.put(CalendarContract.Reminders.MINUTES, e.reminderMinutes());
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // This insert has no permission check of its own and runs only after the event insert
        // succeeded. If it fails, the method returns -1, but the event row already written stays
        // in the calendar.
        Uri reminderResult = ctx.getContentResolver().insert(reminderUri, reminderValues);
        if (null == reminderResult) {
            return -1;
        }
        return 0;
    }

    /**
     * 添加一条事件日程
     *
     * @return 日程Id
     */
    public static long insertEventGetId(Context ctx, CalendarEvent e) {
        // Same steps as insertEvent, but success returns the new event id instead of 0. Negative
        // results are the -1 and -2 error codes.
        CalendarUtil.checkPermission(ctx);
        long calendarID = getOrCreateCalendarId(ctx);
        if (calendarID < 0) {
            return calendarID;
        }
        Uri eventUri = CalendarContract.Events.CONTENT_URI;
        Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
        //事件
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarID);
        fillEventValues(e, values);
        Uri result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = PermissionChecker.checkSelfPermission(ctx, Manifest.permission.WRITE_CALENDAR);
            if (ret == PackageManager.PERMISSION_GRANTED) {
                result = ctx.getContentResolver().insert(eventUri, values);
            } else {
                return -2;
            }
        } else {
            result = ctx.getContentResolver().insert(eventUri, values);
        }
        if (null == result) {
            return -1;
        }
        long id = ContentUris.parseId(result);
        //提醒
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, id);
        reminderValues.put(CalendarContract.Reminders.MINUTES, e.reminderMinutes());
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri reminderResult = ctx.getContentResolver().insert(reminderUri, reminderValues);
        if (null == reminderResult) {
            return -1;
        }
        return id;
    }

    /**
     * 删除日程
     *
     * @return 成功条数
     */
    public static int deleteEvent(Context ctx, long eventId) {
        // Deletes the event row whose _id matches, then every reminder whose event_id matches.
        // Returns -2 on API 23+ without WRITE_CALENDAR.
        CalendarUtil.checkPermission(ctx);
        Uri eventUri = CalendarContract.Events.CONTENT_URI;
        Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
        int result = 0;
        int reminderCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = PermissionChecker.checkSelfPermission(ctx, Manifest.permission.WRITE_CALENDAR);
            if (ret == PackageManager.PERMISSION_GRANTED) {
                result = ctx.getContentResolver().delete(eventUri, "(" + "_id" + " = ?)", new String[]{String.valueOf(eventId)});//删除事件
            } else {
                return -2;
            }
        } else {
            result = ctx.getContentResolver().delete(eventUri, "(" + "_id" + " = ?)", new String[]{String.valueOf(eventId)});//删除事件
        }
        // Runs only after the event delete was allowed, so a missing permission returns -2 before
        // any reminder is touched.
        reminderCount = ctx.getContentResolver().delete(reminderUri, "(" + "event_id" + " = ?)", new String[]{String.valueOf(eventId)});//删除事件提醒
        // Averages the two counts with integer division. One event with one reminder gives (1+1)/2
        // = 1, nothing found gives 0, and one event with three reminders gives (1+3)/2 = 2.
        return (result + reminderCount) / 2;
    }

    /**
     * 填充事件内容
     */
    private static void fillEventValues(CalendarEvent e, ContentValues values) {
        // Start and end are passed through unchanged from the event, and the time zone is the
        // device default at call time. HAS_ALARM is set to 1 because both insert methods add a
        // reminder row right after the event.
        values.put(CalendarContract.Events.DTSTART, e.getStartTime());//开始时间
        values.put(CalendarContract.Events.DTEND, e.getEndTime());//结束时间
        values.put(CalendarContract.Events.TITLE, e.getTitle());//标题
        values.put(CalendarContract.Events.DESCRIPTION, e.getDescription());//备注
        values.put(CalendarContract.Events.EVENT_LOCATION, e.getLocation());//地点
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());//时区
        values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);
        values.put(CalendarContract.Events.STATUS, 0);
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        // An event without a rule gets no RRULE column and is stored as a one-off event.
        if (null != e.getRrule()) {
            values.put(CalendarContract.Events.RRULE, buildRrule(e.getRrule(), e.getStartTime(), e.getEndTime()));//重复规则
        }
    }

    /**
     * Completes the templates it recognises by appending an UNTIL bound taken from the event's end
     * time, and for two templates also a day taken from the start time. lastRRule must not be
     * null, because a switch on a null String throws; fillEventValues checks for this before
     * calling.
     */
    private static String buildRrule(String lastRRule, long start, long end) {
        rruleBuilder.delete(0, rruleBuilder.length());
        switch (lastRRule) {
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=MO;UNTIL=":  //周一
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TU;UNTIL=":  //周二
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=WE;UNTIL=":  //周三
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=":  //周四
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=FR;UNTIL=":  //周五
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SA;UNTIL=":  //周六
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SU;UNTIL=":  //周日
                // The fixed-weekday templates already end in "UNTIL=", so only the formatted end
                // time is appended.
                return rruleBuilder.append(lastRRule).append(CalendarUtil.formatUntilTime(end)).toString();

            case "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=":   //每周, 按开始时间的星期
                // The weekday of the start time completes BYDAY, and then ";UNTIL=" plus the
                // formatted end time is added.
                return rruleBuilder.append(lastRRule).append(CalendarUtil.getWeekDay(start)).append(";UNTIL=").append(CalendarUtil.formatUntilTime(end)).toString();

            case "FREQ=MONTHLY;INTERVAL=1;WKST=SU;BYMONTHDAY=":   //按开始时间的月内日期
                // The day of the month of the start time completes BYMONTHDAY, followed by the
                // same UNTIL suffix.
                return rruleBuilder.append(lastRRule).append(CalendarUtil.getMonthDay(start)).append(";UNTIL=").append(CalendarUtil.formatUntilTime(end)).toString();

            default:
                // Any other rule string is stored exactly as the caller passed it.
                return lastRRule;
        }
    }
}
