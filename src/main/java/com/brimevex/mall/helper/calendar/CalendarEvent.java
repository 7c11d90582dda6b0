package com.brimevex.mall.helper.calendar;

public class CalendarEvent {
}
