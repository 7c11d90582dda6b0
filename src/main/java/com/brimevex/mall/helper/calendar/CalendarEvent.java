package com.brimevex.mall.helper.calendar;

/**
 * One calendar entry to insert: times in milliseconds, title and note. No location and no repeat
 * rule unless set; the reminder goes off {@link #reminderMinutes()} minutes before the start.
 */
public class CalendarEvent {

    public long startTime;
    public long endTime;
    public String title;
    public String note;
    public String location;
    /** One of the rule templates CalendarHelper expands; null for a single event. */
    public String rrule;
    public int advanceMinutes = 3;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return note;
    }

    public String getLocation() {
        return location;
    }

    public String getRrule() {
        return rrule;
    }

    public int reminderMinutes() {
        return advanceMinutes;
    }
}
