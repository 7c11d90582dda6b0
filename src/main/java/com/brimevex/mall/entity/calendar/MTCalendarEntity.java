package com.brimevex.mall.entity.calendar;

public class MTCalendarEntity {
}
