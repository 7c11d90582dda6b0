package com.brimevex.mall.entity.calendar;

/**
 * A calendar entry asked for by a web page: start and end in Unix seconds, title and note.
 */
public class MTCalendarEntity {
    public long start;
    public long end;
    public String title;
    public String note;
}
