/*
 * Checks that CalendarHelper fills in the day of month for a monthly repeat rule and appends an
 * UNTIL derived from the event's end. CalendarProvider is registered under the calendar authority.
 * It answers every query with one calendar of id 1, and it keeps the values of the last insert
 * under the events path in a static field. The test grants calendar permissions, inserts an event
 * starting on the 15th and compares the stored RRULE.
 */
package com.brimevex.mall.helper.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** An event is written to the phone's calendar with the repeat rule it asks for. */
@RunWith(RobolectricTestRunner.class)
public class CalendarHelperTest {

    /** The phone's calendar: one calendar, and the events written to it. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Static, so the test can read it without a handle on the provider instance Robolectric
         * creates. It holds only the most recent event insert.
         */
        static ContentValues event;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its selection, gets this same single row with _ID 1, so the
            // helper finds exactly one calendar.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            cursor.addRow(new Object[]{1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only inserts under /events are recorded; inserts to other paths still succeed but
            // their values are dropped.
            if (uri.getPath().startsWith("/events")) {
                event = values;
            }
            // The new row's URI ends in id 1 for every insert, so a caller parsing the id always
            // gets 1.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aMonthlyEventRepeatsOnTheDayOfItsStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the helper's access to the provider is not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        Calendar start = Calendar.getInstance();
        start.set(2030, Calendar.MARCH, 15, 10, 0, 0);
        CalendarEvent event = new CalendarEvent();
        event.startTime = start.getTimeInMillis();
        // The event lasts one hour: 3,600,000 ms.
        event.endTime = start.getTimeInMillis() + 3600000L;
        // BYMONTHDAY is left empty, for the helper to fill from the start date.
        event.rrule = "FREQ=MONTHLY;INTERVAL=1;WKST=SU;BYMONTHDAY=";

        // 0 is the result expected from a successful insert.
        assertEquals(0, CalendarHelper.insertEvent(app, event));
        // Expected rule: day 15 taken from the start, followed by UNTIL built from endTime with
        // CalendarUtil.formatUntilTime.
        assertEquals("FREQ=MONTHLY;INTERVAL=1;WKST=SU;BYMONTHDAY=15;UNTIL=" + CalendarUtil.formatUntilTime(event.endTime),
                CalendarProvider.event.getAsString(CalendarContract.Events.RRULE));
    }
}
